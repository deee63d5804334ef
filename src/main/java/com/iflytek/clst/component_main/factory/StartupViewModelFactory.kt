package com.iflytek.clst.component_main.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_main.startup.StartupRepository
import com.iflytek.clst.component_main.startup.StartupViewModel2

class StartupViewModelFactory(private val repository: StartupRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = StartupViewModel2(repository) as T
}
