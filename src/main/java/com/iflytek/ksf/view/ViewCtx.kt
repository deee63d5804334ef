package com.iflytek.ksf.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * What a framework page (activity, fragment, dialog) hands to the code it runs: itself, the
 * fragment manager to show children with, its arguments, its context and activity, a main-thread
 * handler cleared when the page goes away, and its lifecycle owner.
 */
class ViewCtx<T>(
    val self: T,
    val fragmentManager: FragmentManager,
    val arguments: Bundle,
    val context: Context,
    val activity: Activity,
    val handler: Handler,
    val lifecycleOwner: LifecycleOwner,
)
