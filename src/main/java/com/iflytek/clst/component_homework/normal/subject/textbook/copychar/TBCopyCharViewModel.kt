/*
 * Holds the card and result streams for the copy-character exercise. The two public methods hand
 * the responses to copyExercisesToWrap and copyExercisesToResult, which build and post the data.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.copychar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel

/**
 * 抄写汉字：练习卡片和结果列表，由本地 copy_char 资源和服务端记录组成
 * （转换在 CopyExercisesToWrap / CopyExercisesToResult 里）。
 */
class TBCopyCharViewModel : BusViewModel() {

    /**
     * Internal rather than private, so code elsewhere in the module can post to it; screens
     * observe only the read-only view.
     */
    internal val _exercisesDataWrap = MutableLiveData<CopyCharStatusData>()
    val exercisesDataWrap: LiveData<CopyCharStatusData> = _exercisesDataWrap

    internal val _exercisesResultData = MutableLiveData<CopyCharResultStatusData>()
    val exercisesResultData: LiveData<CopyCharResultStatusData> = _exercisesResultData

    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) = copyExercisesToWrap(response)

    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) = copyExercisesToResult(response)
}
