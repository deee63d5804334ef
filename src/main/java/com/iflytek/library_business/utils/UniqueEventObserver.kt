package com.iflytek.library_business.utils

import androidx.lifecycle.Observer
import com.iflytek.library_business.msg.Event

/** Observes [Event]s and runs [block] once per event (the same as msg.EventObserver). */
class UniqueEventObserver<T>(private val block: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let(block)
    }
}
