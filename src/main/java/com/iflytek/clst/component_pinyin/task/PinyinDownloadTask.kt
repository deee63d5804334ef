/*
 * Queues two downloads for each pinyin resource, its exercise zip and its challenge zip. Both are
 * saved under the "pinyin" module's zip path and unpacked into the same base directory. Download
 * and unzip failures run the base handling first, then show a toast.
 */
package com.iflytek.clst.component_pinyin.task

import androidx.appcompat.app.AppCompatActivity
import com.iflytek.clst.component_pinyin.PinyinResource
import com.iflytek.clst.component_pinyin.R
import com.iflytek.clst.component_pinyin.utils.PyPathUtils
import com.iflytek.library_business.download.CommonCompatibleResourceTask
import com.iflytek.library_business.download.DownloadResEntity
import com.iflytek.library_business.utils.toast

/**
 * Pinyin资源下载任务
 */
class PinyinDownloadTask(activity: AppCompatActivity) :
    CommonCompatibleResourceTask<PinyinResource>(activity) {

    /**
     * Adds exactly two entries, so a resource whose two parts share a resource code gets the same
     * zip path twice.
     */
    override fun transformItemToList(origin: PinyinResource, taskList: MutableList<DownloadResEntity>) {
        val exerciseRes = origin.exercise_resource
        // The arguments are the URL, the zip target, the unpack directory, a false flag, the code
        // and the version from the resource, then 2.
        taskList += DownloadResEntity(
            exerciseRes.zip_file_url,
            PyPathUtils.PINYIN_MAIN_MODULE_RES_ZIP_PATH("pinyin", exerciseRes.resource_code),
            PyPathUtils.PINYIN_MAIN_MODULE_RES_BASE_PATH("pinyin"),
            false,
            exerciseRes.resource_code,
            exerciseRes.resource_version,
            2,
        )

        val challengeRes = origin.challenge_resource
        taskList += DownloadResEntity(
            challengeRes.zip_file_url,
            PyPathUtils.PINYIN_MAIN_MODULE_RES_ZIP_PATH("pinyin", challengeRes.resource_code),
            PyPathUtils.PINYIN_MAIN_MODULE_RES_BASE_PATH("pinyin"),
            false,
            challengeRes.resource_code,
            challengeRes.resource_version,
            2,
        )
    }

    /**
     * The base class runs first, then the error message is shown.
     */
    override fun downloadError() {
        super.downloadError()
        R.string.bus_download_error.toast()
    }

    override fun unZipError() {
        super.unZipError()
        R.string.bus_unzip_error.toast()
    }
}
