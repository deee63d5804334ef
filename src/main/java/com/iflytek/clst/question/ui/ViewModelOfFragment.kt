/*
 * Works as a view model factory function for a fragment. Each call asks a ViewModelProvider scoped
 * to that fragment for SmartRecommendAnswerViewModel, created through ViewModelFactory from the
 * fragment's arguments.
 */
package com.iflytek.clst.question.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.iflytek.library_business.utils.ViewModelFactory

class ViewModelOfFragment(
    private val fragment: Fragment
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return ViewModelProvider(fragment, ViewModelFactory(fragment.arguments))
            .get(SmartRecommendAnswerViewModel::class.java)
            .also {
                // A view model that also observes lifecycles is registered on the fragment's
                // lifecycle, so it receives that lifecycle's events.
                if (it is LifecycleObserver) {
                    fragment.lifecycle.addObserver(it)
                }
            }
    }
}
