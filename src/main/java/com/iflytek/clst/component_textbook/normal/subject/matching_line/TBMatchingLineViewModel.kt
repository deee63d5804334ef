package com.iflytek.clst.component_textbook.normal.subject.matching_line

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.iflytek.library_business.base.BusViewModel

/**
 * 课本-连线题 (type 37): the card's items and the result page's rows, made from the resource's
 * matching_line file and the server's run by transExercisesResponseToWrap / ToResult (their own
 * files).
 */
class TBMatchingLineViewModel : BusViewModel() {

    internal val _exercisesDataWrap = MutableLiveData<ExerciseResponseStatusData>()
    val exercisesDataWrap: LiveData<ExerciseResponseStatusData> = _exercisesDataWrap

    internal val _exercisesResultData = MutableLiveData<ExerciseResponseResultStatusData>()
    val exercisesResultData: LiveData<ExerciseResponseResultStatusData> = _exercisesResultData
}
