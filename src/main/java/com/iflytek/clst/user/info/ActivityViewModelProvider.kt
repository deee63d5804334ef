/*
 * Gets the activity-scoped UserCompleteInfoViewModel through a ViewModelFactory built from the
 * launching intent's extras. When the view model implements LifecycleObserver, it is also
 * registered on the activity's lifecycle.
 */
package com.iflytek.clst.user.info

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.iflytek.library_business.utils.ViewModelFactory

class ActivityViewModelProvider(private val activity: AppCompatActivity) :
    () -> ViewModel {
    override fun invoke(): ViewModel {
        val viewModel = ViewModelProvider(activity,
            ViewModelFactory(activity.intent.extras))
            .get(UserCompleteInfoViewModel::class.java)
        if (viewModel is LifecycleObserver) {
            activity.lifecycle.addObserver(viewModel)
        }
        return viewModel
    }

}
