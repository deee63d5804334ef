/*
 * Downloads and unpacks a paper's zip into its folder from ResourceReader.
 * ResourceStatusCheckUtils compares versions and downloads, and the result comes back through a
 * callback.
 */
package com.iflytek.clst.question

import androidx.appcompat.app.AppCompatActivity
import com.iflytek.library_business.R
import com.iflytek.library_business.download.DownloadResEntity
import com.iflytek.library_business.download.ResourceStatusCheckUtils
import com.iflytek.library_business.utils.toast
import java.io.File

/**
 * Fetches a zipped paper into [ResourceReader.getResDir] ([dirName]/[resCode]), downloading only
 * when the stored version differs, then runs [onReady] on the main thread.
 */
class ResourceDownloader {

    fun startDownload(
        activity: AppCompatActivity,
        url: String,
        dirName: String,
        resCode: String,
        version: Int,
        onReady: () -> Unit
    ) {
        val resDir = ResourceReader.getResDir(dirName, resCode)
        // The zip path and the unpack folder both sit inside this folder, so it is created before
        // the check.
        resDir.mkdirs()
        val entity = DownloadResEntity(
            url = url,
            localPath = File(resDir, "$resCode.zip").absolutePath,
            resDir = resDir.absolutePath,
            isCover = false,
            resCode = resCode,
            resVersion = version
        )
        ResourceStatusCheckUtils.check(activity, listOf(entity), object : ResourceStatusCheckUtils.OnDownloadStatusCallback {
            override fun onSuccess() {
                // The callback thread is not known to be the main thread, so onReady is posted to
                // the UI thread.
                activity.runOnUiThread { onReady() }
            }

            override fun onFailed(msg: String?) {
                // On failure onReady is never called; the user only sees a toast.
                activity.runOnUiThread { toast(R.string.bus_download_error) }
            }
        })
    }
}
