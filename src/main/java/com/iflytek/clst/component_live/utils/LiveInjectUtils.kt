/*
 * Builds the factory that gives LiveMainViewModel the shared LiveRepository.
 */
package com.iflytek.clst.component_live.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_live.api.LiveRepository
import com.iflytek.clst.component_live.main.LiveMainViewModel

object LiveInjectUtils {
    fun provideLiveMainViewModelFactory(): LiveMainViewModelFactory {
        return LiveMainViewModelFactory(LiveRepository.getInstance())
    }
}

class LiveMainViewModelFactory(private val repository: LiveRepository) : ViewModelProvider.Factory {
    /**
     * create ignores modelClass and always builds a LiveMainViewModel, so the unchecked cast holds
     * only when that class is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LiveMainViewModel(repository) as T
}
