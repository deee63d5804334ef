/*
 * Downloads an APK into the common APK download directory and shows a progress dialog while the
 * download runs. When the download finishes, it hands the file to the system installer. The
 * download callbacks drive a single dialog: the start event shows it on the activity's fragment
 * manager, progress events update it, and error, cancel and finish events each dismiss it. The
 * activity must still be able to show fragments when the download starts.
 */
package com.iflytek.clst.component_main.main

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.iflytek.clst.component_main.R
import com.iflytek.library_business.dialog.DownloadingDialog
import com.iflytek.library_business.download.DownloadEntity
import com.iflytek.library_business.download.DownloadManager
import com.iflytek.library_business.utils.BasePathUtils
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.toast
import com.liulishuo.okdownload.DownloadTask
import java.io.File

object MainTools {
    fun downloadApk(activity: AppCompatActivity, url: String) {
        // One dialog is created before the download begins, so every callback below works on the
        // same instance.
        val dialog = DownloadingDialog(true)
        DownloadManager.start(
            activity,
            DownloadEntity(url, BasePathUtils().COMMON_DOWNLOAD_APK_PATH(), "test"),
            object : DownloadManager.OnDownloadCallback {
                override fun downloadStart(context: DownloadTask) {
                    dialog.showDialog(activity.supportFragmentManager)
                }

                override fun downloadError(error: String) {
                    dialog.dismiss()
                    // The error text from the callback is not shown to the user; they only see the
                    // fixed download-error string resource.
                    R.string.bus_apk_download_error.toast()
                }

                override fun downloadProgress(currentProgress: Int) {
                    // The progress value is passed straight to the dialog without any scaling.
                    dialog.progress = currentProgress
                }

                override fun downloadCancel() {
                    dialog.dismiss()
                }

                override fun downloadFinished(path: String) {
                    dialog.dismiss()
                    LogFactory.i("zzz","downloadFinished:${path}")
                    // Installs from the path that the download reports, not from the directory
                    // passed in when the download was started.
                    AppUtils.installApp(File(path))
                }

                override fun downloadSpeed(speed: String) {
                    // The speed is only logged and is never shown in the dialog.
                    LogFactory.i("zzz","downloadSpeed:${speed}")
                }
            }
        )
    }
}
