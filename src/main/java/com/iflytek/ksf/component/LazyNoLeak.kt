package com.iflytek.ksf.component

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Like lazy, but the value is dropped when the owner is destroyed, so a value that holds the
 * owner (a helper made with `this`) does not outlive it. Reading it again makes a new one.
 */
fun <T> LifecycleOwner.lazyNoLeak(initializer: () -> T): Lazy<T> = NoLeakLazy(this, initializer)

private class NoLeakLazy<T>(
    private val owner: LifecycleOwner,
    private val initializer: () -> T,
) : Lazy<T> {
    private var holder: Any? = UNSET

    override val value: T
        get() {
            if (holder === UNSET) {
                holder = initializer()
                owner.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            source.lifecycle.removeObserver(this)
                            holder = UNSET
                        }
                    }
                })
            }
            @Suppress("UNCHECKED_CAST")
            return holder as T
        }

    override fun isInitialized(): Boolean = holder !== UNSET

    private object UNSET
}
