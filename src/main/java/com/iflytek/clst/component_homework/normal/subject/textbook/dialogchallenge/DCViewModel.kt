package com.iflytek.clst.component_homework.normal.subject.textbook.dialogchallenge

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the dialogue-challenge screen and its card (made through ViewModelFactory with the
 * screen's extras): the card asks the screen to start the challenge again through [restartAction].
 */
class DCViewModel(val bundle: Bundle?) : ViewModel() {

    val restartAction: MutableLiveData<Unit>
        @JvmName("restartActionValue") get() = mRestartAction

    private val mRestartAction = MutableLiveData<Unit>()

    fun getRestartAction(): MutableLiveData<Unit> = mRestartAction
}
