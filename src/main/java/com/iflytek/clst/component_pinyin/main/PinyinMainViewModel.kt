package com.iflytek.clst.component_pinyin.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The pinyin home: each [refresh] (the screen is shown again) reloads every type's list. */
class PinyinMainViewModel : ViewModel() {
    private val toggle = MutableLiveData<Unit>()

    val refreshToggle: LiveData<Unit> = toggle

    fun refresh() {
        toggle.value = Unit
    }
}
