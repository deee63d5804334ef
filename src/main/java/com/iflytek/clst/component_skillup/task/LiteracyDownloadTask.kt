/*
 * Turns one LiteracyResource into two download entries, first its exercise package and then its
 * challenge package, for the inherited CommonCompatibleResourceTask handling. Both entries share
 * the literacy base path. The download and unzip failure hooks run the parent handling before
 * showing a toast.
 */
package com.iflytek.clst.component_skillup.task

import androidx.appcompat.app.AppCompatActivity
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyResource
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.library_business.download.CommonCompatibleResourceTask
import com.iflytek.library_business.download.DownloadResEntity
import com.iflytek.library_business.utils.toast

class LiteracyDownloadTask(activity: AppCompatActivity) : CommonCompatibleResourceTask<LiteracyResource>(activity) {
    /**
     * Appends exactly two entries per call, so taskList grows by two. Each zip path is built from
     * the literacy module name plus that resource's resource_code, so two resources with the same
     * code map to the same zip path.
     */
    override fun transformItemToList(origin: LiteracyResource, taskList: MutableList<DownloadResEntity>) {
        origin.exercise_resource.apply {
            taskList.add(
                DownloadResEntity(
                    zip_file_url,
                    SuPathUtils.SU_SKILLUP_MAIN_MODULE_RES_ZIP_PATH("literacy", resource_code),
                    SuPathUtils.SU_SKILLUP_MAIN_MODULE_RES_BASE_PATH("literacy"),
                    false,
                    resource_code,
                    resource_version,
                    2
                )
            )
        }
        origin.challenge_resource.apply {
            taskList.add(
                DownloadResEntity(
                    zip_file_url,
                    SuPathUtils.SU_SKILLUP_MAIN_MODULE_RES_ZIP_PATH("literacy", resource_code),
                    SuPathUtils.SU_SKILLUP_MAIN_MODULE_RES_BASE_PATH("literacy"),
                    false,
                    resource_code,
                    resource_version,
                    2
                )
            )
        }
    }

    override fun downloadError() {
        // Parent handling runs first, then the download-error toast is shown.
        super.downloadError()
        toast(R.string.bus_download_error)
    }

    override fun unZipError() {
        super.unZipError()
        toast(R.string.bus_unzip_error)
    }
}
