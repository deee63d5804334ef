package com.iflytek.library_business.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.iflytek.elst.aitoolbox.synthesizer.SWSynthesizer
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * `val synthesizer by TTSLifecycleDelegate(lifecycle)`: the page's speech synthesizer, made on first
 * use; a request still running when the page is destroyed is dropped.
 */
class TTSLifecycleDelegate(private val lifecycle: Lifecycle) : ReadOnlyProperty<Any?, SWSynthesizer> {
    private var synthesizer: SWSynthesizer? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): SWSynthesizer {
        synthesizer?.let { return it }
        return SWSynthesizer().also { created ->
            synthesizer = created
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    created.stop()
                    synthesizer = null
                }
            })
        }
    }
}
