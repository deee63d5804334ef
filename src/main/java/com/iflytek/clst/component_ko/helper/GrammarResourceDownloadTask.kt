package com.iflytek.clst.component_ko.helper

import androidx.appcompat.app.AppCompatActivity
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.GrammarResource
import com.iflytek.library_business.download.CommonCompatibleResourceTask
import com.iflytek.library_business.download.DownloadResEntity
import com.iflytek.library_business.utils.toast

/**
 * Downloads an AI-course lesson's grammar resource (one zip, keyed by its resource code) for the
 * Ko home, the same way the AI course module's own task does, then unpacks it into the shared
 * grammar folder.
 */
class GrammarResourceDownloadTask(activity: AppCompatActivity) :
    CommonCompatibleResourceTask<GrammarResource>(activity) {

    override fun transformItemToList(origin: GrammarResource, taskList: MutableList<DownloadResEntity>) {
        taskList.add(
            DownloadResEntity(
                origin.zipUrl,
                KoPathUtils.KO_GRAMMAR_RES_ZIP_PATH(origin.resourceCode),
                KoPathUtils.KO_GRAMMAR_RES_BASE_PATH(), false,
                resCode = origin.resourceCode,
                resVersion = origin.resourceVersion,
                resType = 2,
            )
        )
    }

    override fun downloadError() {
        super.downloadError()
        toast(R.string.bus_download_error)
    }

    override fun unZipError() {
        super.unZipError()
        toast(R.string.bus_unzip_error)
    }
}
