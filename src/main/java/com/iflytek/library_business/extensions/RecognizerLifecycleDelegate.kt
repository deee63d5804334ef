/*
 * Gives a page one SWRecognizer, created on first read and cancelled by a lifecycle observer,
 * added at creation, when the page stops or is destroyed.
 */
package com.iflytek.library_business.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.iflytek.elst.aitoolbox.recognizer.SWRecognizer
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * `val recognizer by RecognizerLifecycleDelegate(this)`: the page's speech recognizer, made on first
 * use; a recording is dropped when the page stops.
 */
class RecognizerLifecycleDelegate(private val owner: LifecycleOwner) : ReadOnlyProperty<Any?, SWRecognizer> {
    private var recognizer: SWRecognizer? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): SWRecognizer {
        // Later reads return the cached recognizer, so one observer is added per recognizer.
        recognizer?.let { return it }
        return SWRecognizer().also { created ->
            recognizer = created
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStop(owner: LifecycleOwner) = created.cancel()

                override fun onDestroy(owner: LifecycleOwner) {
                    created.cancel()
                    // After destruction the cache is cleared, so a further read creates a new
                    // recognizer with its own observer.
                    recognizer = null
                }
            })
        }
    }
}
