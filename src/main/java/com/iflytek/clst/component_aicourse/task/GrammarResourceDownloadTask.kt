/*
 * Defines the download task for a grammar-point resource. Each GrammarResource becomes one
 * DownloadResEntity. The base task's download and unzip error hooks also show a toast to the user.
 */
package com.iflytek.clst.component_aicourse.task

import androidx.appcompat.app.AppCompatActivity

import com.iflytek.clst.component_aicourse.R
import com.iflytek.clst.component_aicourse.api.GrammarResource
import com.iflytek.clst.component_aicourse.utils.AcPathUtils
import com.iflytek.library_business.download.CommonCompatibleResourceTask
import com.iflytek.library_business.download.DownloadResEntity
import com.iflytek.library_business.utils.toast

/**
 * 语法点资源下载任务
 */
class GrammarResourceDownloadTask(activity: AppCompatActivity) :
    CommonCompatibleResourceTask<GrammarResource>(activity) {
    /**
     * Adds exactly one entry per resource. The zip is saved to a path keyed by resourceCode and
     * extracts into the shared grammar-point directory, and the entry carries the resource code,
     * version and resType 2.
     */
    override fun transformItemToList(
        origin: GrammarResource, taskList: MutableList<DownloadResEntity>
    ) {
        taskList.add(
            DownloadResEntity(
                origin.zipUrl,
                AcPathUtils.getAcGrammarPointResourceZipPath(origin.resourceCode),
                AcPathUtils.getAcGrammarPointResourceExtractPath(), false,
                resCode = origin.resourceCode,
                resVersion = origin.resourceVersion,
                resType = 2,
            )
        )
    }

    override fun downloadError() {
        // The base handling runs first, and then the toast is shown.
        super.downloadError()
        toast(R.string.bus_download_error)
    }

    override fun unZipError() {
        super.unZipError()
        toast(R.string.bus_unzip_error)
    }
}
