/*
 * Holds the data and result streams for the matching-line exercise. Each public method builds a
 * command object from the response and this view model, then runs it at once with execute.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.matching_line

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel

/**
 * 连线题：练习数据和结果，由本地 matching_line 资源和服务端记录组成
 * （转换在 TransExercisesResponseToWrap / TransExercisesResponseToResult 里）。
 */
class TBMatchingLineViewModel : BusViewModel() {

    /**
     * Internal, so module code that is given this view model can post to it, while screens see
     * only the read-only property below.
     */
    internal val _exercisesDataWrap = MutableLiveData<ExerciseResponseStatusData>()
    val exercisesDataWrap: LiveData<ExerciseResponseStatusData> = _exercisesDataWrap

    internal val _exercisesResultData = MutableLiveData<ExerciseResponseResultStatusData>()
    val exercisesResultData: LiveData<ExerciseResponseResultStatusData> = _exercisesResultData

    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) =
        TransExercisesResponseToWrap(response, this).execute()

    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) =
        TransExercisesResponseToResult(response, this).execute()
}
