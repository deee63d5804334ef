package com.iflytek.library_business.msg

import androidx.lifecycle.Observer

/** An event that carries nothing, posted on LiveEventBus keys where only "it happened" matters. */
object NoneParamsMsgEvent

/**
 * A value posted once through a LiveData (a navigation, a dialog...): observers get it only the
 * first time, not again after a configuration change.
 */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    /** The content, or null when it has been handled already. */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content
}

/** Observes [Event]s and runs [onEventUnhandled] once per event. */
class EventObserver<T>(private val onEventUnhandled: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let(onEventUnhandled)
    }
}
