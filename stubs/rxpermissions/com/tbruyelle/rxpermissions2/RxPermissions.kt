// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions), which is not served:
// asks for runtime permissions through the activity's own permission API and answers as an
// RxJava 2 Observable.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

class RxPermissions(private val activity: FragmentActivity) {

    /**
     * On subscription (on the main thread) asks for the [permissions] not yet granted, and emits
     * once whether all of them are granted, then completes. Nothing is asked when all are granted
     * already. If the activity is destroyed first, nothing is emitted.
     */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.create { emitter ->
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            emitter.onNext(true)
            emitter.onComplete()
            return@create
        }
        val key = "rxpermissions#${nextKey.getAndIncrement()}"
        val launcher = activity.activityResultRegistry.register(
            key, ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            emitter.onNext(missing.all { results[it] == true })
            emitter.onComplete()
        }
        val onDestroy = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) launcher.unregister()
        }
        activity.lifecycle.addObserver(onDestroy)
        // Runs on completion as well as on dispose.
        emitter.setCancellable {
            activity.lifecycle.removeObserver(onDestroy)
            launcher.unregister()
        }
        launcher.launch(missing.toTypedArray())
    }

    private companion object {
        val nextKey = AtomicInteger()
    }
}
