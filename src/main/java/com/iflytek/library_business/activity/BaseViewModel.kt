package com.iflytek.library_business.activity

import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.iflytek.library_business.msg.Event
import com.blankj.utilcode.util.Utils
import com.iflytek.library_business.net.KResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

/**
 * View model shared by the screens built on [BaseActivity].
 */
open class BaseViewModel : ViewModel() {

    /** Whether the soft keyboard currently covers part of the window; BaseActivity keeps it up to date. */
    val softKeyboardVisible = MutableLiveData(false)

    /** Network changes seen by the screen (a value >= 0: connected again); pages reload on it. */
    val networkState = MutableLiveData<Event<Int>>()

    private val loadTriggerData = MutableLiveData<Unit>()

    /** Gets a value on each [loadTrigger]; data loads switch-mapped from it run again each time. */
    fun getLoadTrigger(): LiveData<Unit> = loadTriggerData

    /** Asks every load built on [getLoadTrigger] to run (again). Main thread. */
    fun loadTrigger() {
        loadTriggerData.value = Unit
    }

    /** The result as a one-value flow, to be shaped with the flow operators. */
    fun <T> KResult<T>.asFlow(): Flow<KResult<T>> = flowOf(this)

    /** Collects the results: each success's data goes to [success], each error to [error]. */
    suspend fun <T> Flow<KResult<T>>.flowResult(
        success: suspend (T) -> Unit,
        error: suspend KResult.Error.() -> Unit
    ) {
        collect {
            when (it) {
                is KResult.Success -> success(it.data)
                is KResult.Error -> it.error()
            }
        }
    }

    /** Shows an error's message as a toast (a success shows nothing). */
    suspend fun KResult<*>.showToast() {
        val msg = (this as? KResult.Error)?.errorMsg
        if (!msg.isNullOrBlank()) {
            withContext(Dispatchers.Main) { Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show() }
        }
    }
}
