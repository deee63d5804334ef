package com.iflytek.clst.component_textbook.normal.subject

import com.iflytek.clst.component_textbook.normal.api.TbApiService
import com.iflytek.clst.question.evaluate.AnalysisResultDTO
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager

/** A textbook resource's practice log and the smart analysis of a finished run. */
class SubjectRepository : BaseRepository() {
    private val api get() = RetrofitManager.service(TbApiService::class.java)

    suspend fun fetchPracticeLog(resourceId: Int): KResult<SubjectPracticeLogApiEntity> = callSafety {
        api.fetchPracticeLog(resourceId).carryOutResponse()
    }

    /** The weak initials, finals, tones and words of the run [guid]; [type] is the logic's recommend type. */
    suspend fun getAnalysis(guid: String, type: Int): KResult<AnalysisResultDTO> = callSafety {
        api.getSmartAnalysis(guid, type).carryOutResponse()
    }
}
