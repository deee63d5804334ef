package com.iflytek.library_business.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.iflytek.library_business.msg.Event

/**
 * View model shared by the screens built on [BaseActivity].
 */
open class BaseViewModel : ViewModel() {

    /** Whether the soft keyboard currently covers part of the window; BaseActivity keeps it up to date. */
    val softKeyboardVisible = MutableLiveData(false)

    /** Network changes seen by the screen (a value >= 0: connected again); pages reload on it. */
    val networkState = MutableLiveData<Event<Int>>()
}
