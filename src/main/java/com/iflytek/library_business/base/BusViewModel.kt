package com.iflytek.library_business.base

import androidx.lifecycle.ViewModel
import com.google.gson.Gson

/** View model of the exercise screens; [mGson] reads their resource JSON files. */
open class BusViewModel : ViewModel() {
    val mGson = Gson()
}
