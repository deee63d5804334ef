/*
 * Lazily fetches a ViewModel of the reified type from a ViewModelProvider, with a ViewModelFactory
 * built from intent extras or fragment arguments. Because lazy caches its result, the lookup and
 * any lifecycle registration run only once, on first access. The activity and fragment variants
 * also add the instance to their lifecycle when it is a LifecycleObserver.
 */
package com.iflytek.ksf.viewmodel

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The receiver is unused. The given activity supplies the store, the extras and the lifecycle, so
 * any object can declare this delegate.
 */
inline fun <reified VM : ViewModel> Any.useViewModel(activity: AppCompatActivity): Lazy<VM> {
    return lazy {
        ViewModelProvider(activity, ViewModelFactory(activity.intent?.extras))
            .get(VM::class.java).also {
                if (it is LifecycleObserver) {
                    activity.lifecycle.addObserver(it)
                }
            }
    }
}

inline fun <reified VM : ViewModel> AppCompatActivity.useViewModel(): Lazy<VM> {
    return lazy {
        val args = if (intent == null) bundleOf() else intent.extras
        ViewModelProvider(this, ViewModelFactory(args)).get(VM::class.java).also {
            if (it is LifecycleObserver) {
                lifecycle.addObserver(it)
            }
        }
    }
}

inline fun <reified VM : ViewModel> Fragment.useViewModel(): Lazy<VM> {
    return lazy {
        ViewModelProvider(this, ViewModelFactory(arguments)).get(VM::class.java).also {
            if (it is LifecycleObserver) {
                lifecycle.addObserver(it)
            }
        }
    }
}

/**
 * The KsfViewModel itself is the store owner, so the child ViewModel lives in its store, and no
 * lifecycle observer is added.
 */
inline fun <reified VM : ViewModel> KsfViewModel.useViewModel(arguments: Bundle? = null): Lazy<VM> {
    return lazy {
        ViewModelProvider(this, ViewModelFactory(arguments)).get(VM::class.java)
    }
}

/**
 * The store belongs to the host activity, but the factory still gets this fragment's arguments. It
 * throws if the fragment is not attached when first read.
 */
inline fun <reified VM : ViewModel> Fragment.useActivityViewModel(): Lazy<VM> {
    return lazy {
        activity?.let { ViewModelProvider(it, ViewModelFactory(arguments)).get(VM::class.java) }
            ?: throw IllegalStateException("Activity Not Attach")
    }
}

inline fun <reified VM : ViewModel> Fragment.useParentFragmentViewModel(): Lazy<VM> {
    return lazy {
        parentFragment?.let {
            ViewModelProvider(it, ViewModelFactory(arguments))
                .get(VM::class.java)
        }
            ?: throw IllegalStateException("Activity Not Attach")
    }
}
