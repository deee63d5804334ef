package com.iflytek.library_business.card

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel

/** View state of a speaking card that its layout binds: which controls show or are enabled. */
class CommonCardViewModel : ViewModel() {
    val audioSpeedRateViewStatus = ObservableBoolean(false)
    val indexViewStatus = ObservableBoolean(true)
    val moveNextViewStatus = ObservableBoolean(false)
    val speedRateEnable = ObservableBoolean(true)
}
