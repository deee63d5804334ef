package com.iflytek.clst.component_main.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_main.usersetting.UserSettingRepository
import com.iflytek.clst.component_main.usersetting.UserSettingViewModel

class UserSettingViewModelFactory(private val repository: UserSettingRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = UserSettingViewModel(repository) as T
}
