/*
 * Provides the home view model factory, wired to the repository that
 * `HwHomeRepository.getInstance()` returns.
 */
package com.iflytek.clst.component_homework.normal.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_homework.normal.home.HwHomeRepository
import com.iflytek.clst.component_homework.normal.home.HwHomeViewModel

/**
 * The homework screens' view model factories, each over the shared repository instance.
 */
object HwInjectUtils {

    fun provideHwHomeViewModelFactory(): HwHomeViewModelFactory {
        return HwHomeViewModelFactory(HwHomeRepository.getInstance())
    }
}

class HwHomeViewModelFactory(private val repository: HwHomeRepository) : ViewModelProvider.Factory {
    /**
     * `create` ignores `modelClass` and returns `HwHomeViewModel`, so the cast to T holds only
     * when that class is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HwHomeViewModel(repository) as T
}
