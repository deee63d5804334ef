package com.iflytek.library_business.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson

/** View model of the exercise screens; [mGson] reads their resource JSON files. */
open class BusViewModel : ViewModel() {
    val mGson = Gson()

    /** Whether the exercise screen shows its "last grade" title (the resource was practised before). */
    val rightTitleStatus = MutableLiveData<Boolean>()
}
