package com.iflytek.ksf.component

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import com.iflytek.ksf.viewmodel.useViewModel

/**
 * The activity's view model of type VM, made on first use with the intent extras.
 */
inline fun <reified VM : ViewModel> AppCompatActivity.viewModelOf(): Lazy<VM> = useViewModel()
