package com.iflytek.clst.component_main.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.iflytek.clst.component_main.api.AvatarApiEntity
import com.iflytek.clst.component_main.api.UserBaseInfoData
import com.iflytek.clst.component_ko.entity.EngineConfigEntity
import com.iflytek.library_business.OrderEntity
import com.iflytek.library_business.net.KResult
import kotlinx.coroutines.launch

/**
 * Main screen: the user's base info and the evaluation engine address load on every
 * loadTrigger(); avatar upload and the check of a stored purchase.
 */
class MainViewModel(private val repository: MainRepository) : ViewModel() {

    /**
     * Empty until loadTrigger() is called, so nothing loads before the screen asks for it.
     */
    private val loadTrigger = MutableLiveData<Unit>()

    val userInfo: LiveData<KResult<UserBaseInfoData>> = loadTrigger.switchMap {
        liveData { emit(repository.fetchUserBaseInfo()) }
    }

    val evaluateAddress: LiveData<KResult<EngineConfigEntity>> = loadTrigger.switchMap {
        liveData { emit(repository.fetchEvaluateAddress()) }
    }

    private val _avatarResult = MutableLiveData<KResult<AvatarApiEntity>>()
    val avatarResult: LiveData<KResult<AvatarApiEntity>> = _avatarResult

    fun loadTrigger() {
        loadTrigger.value = Unit
    }

    /**
     * Uploads the picture at path; the result arrives in avatarResult.
     */
    fun uploadAvatar(path: String) {
        viewModelScope.launch {
            _avatarResult.value = repository.uploadAvatar(path)
        }
    }

    /**
     * Each call asks the server once for this order's state.
     */
    fun checkPayResult(orderEntity: OrderEntity): LiveData<KResult<Int>> = liveData {
        emit(repository.checkPayResult(orderEntity))
    }
}
