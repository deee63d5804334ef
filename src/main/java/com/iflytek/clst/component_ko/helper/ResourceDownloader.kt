package com.iflytek.clst.component_ko.helper

import androidx.appcompat.app.AppCompatActivity
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.question.ResourceReader
import com.iflytek.library_business.download.DownloadResEntity
import com.iflytek.library_business.download.ResourceStatusCheckUtils
import com.iflytek.library_business.utils.toast
import java.io.File

/**
 * Fetches a zipped paper into the question module's resource folder for [dirName]/[resCode]
 * (the one ResourceReader.getResDir reads), downloading only when the stored version differs,
 * then runs the action given to [startDownload].
 */
class ResourceDownloader {

    fun startDownload(
        activity: AppCompatActivity,
        url: String,
        dirName: String,
        resCode: String,
        version: String,
        onReady: () -> Unit
    ) {
        val resDir = ResourceReader.getResDir(dirName, resCode)
        resDir.mkdirs()
        val entity = DownloadResEntity(
            url = url,
            localPath = File(resDir, "$resCode.zip").absolutePath,
            resDir = resDir.absolutePath,
            isCover = false,
            resCode = resCode,
            resVersion = version.toIntOrNull() ?: 0
        )
        ResourceStatusCheckUtils.check(activity, listOf(entity), object : ResourceStatusCheckUtils.OnDownloadStatusCallback {
            override fun onSuccess() {
                activity.runOnUiThread { onReady() }
            }

            override fun onFailed(msg: String?) {
                activity.runOnUiThread { toast(R.string.common_str_check_net) }
            }
        })
    }
}
