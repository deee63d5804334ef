package com.iflytek.library_business.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * View model shared by the screens built on [BaseActivity].
 */
open class BaseViewModel : ViewModel() {

    /** Whether the soft keyboard currently covers part of the window; BaseActivity keeps it up to date. */
    val softKeyboardVisible = MutableLiveData(false)
}
