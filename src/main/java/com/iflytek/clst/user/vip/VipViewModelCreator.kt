/*
 * Gets the activity-scoped VipViewModel through a factory built from the activity's intent extras,
 * and adds it as a lifecycle observer only when it implements LifecycleObserver.
 */
package com.iflytek.clst.user.vip

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.iflytek.library_business.utils.ViewModelFactory

class VipViewModelCreator(private val activity: AppCompatActivity) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val viewModel = ViewModelProvider(
            activity,
            ViewModelFactory(activity.intent.extras)
        )[VipViewModel::class.java]
        if (viewModel is LifecycleObserver) {
            // Once added, the view model receives the lifecycle events of this activity.
            activity.lifecycle.addObserver(viewModel)
        }
        return viewModel
    }
}
