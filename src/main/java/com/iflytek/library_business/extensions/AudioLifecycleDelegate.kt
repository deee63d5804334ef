/*
 * Gives a page one audio player, created on first read and tied to the page's lifecycle by an
 * observer added at creation. When the page stops the player is paused; when it is destroyed the
 * player is released and the cache cleared.
 */
package com.iflytek.library_business.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.iflytek.library_audioplayer.EAudioUserManager
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * `val player by AudioLifecycleDelegate(this)`: an audio player for the page, made on first use,
 * paused when the page stops and released when it is destroyed.
 */
class AudioLifecycleDelegate(private val owner: LifecycleOwner) : ReadOnlyProperty<Any?, EAudioUserManager> {
    private var player: EAudioUserManager? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): EAudioUserManager {
        // Later reads return the cached player, so one observer is added per player.
        player?.let { return it }
        // A fragment must be attached at this point, because requireContext throws otherwise.
        val context = when (owner) {
            is android.app.Activity -> owner
            is androidx.fragment.app.Fragment -> owner.requireContext()
            else -> throw IllegalStateException("an audio player needs an activity or a fragment")
        }
        return EAudioUserManager(context).also { created ->
            player = created
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStop(owner: LifecycleOwner) = created.pause()

                override fun onDestroy(owner: LifecycleOwner) {
                    created.release()
                    // With the cache cleared, a read after destruction builds a fresh player with
                    // its own observer.
                    player = null
                }
            })
        }
    }
}
