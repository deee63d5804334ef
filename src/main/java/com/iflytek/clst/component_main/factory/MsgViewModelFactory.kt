package com.iflytek.clst.component_main.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_main.msg.MsgRepository
import com.iflytek.clst.component_main.msg.MsgViewModel

class MsgViewModelFactory(private val repository: MsgRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MsgViewModel(repository) as T
}
