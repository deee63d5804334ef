/*
 * Holds the adult-type choice and nickname editor for completing a profile, and exposes repository
 * calls as one-shot LiveData.
 */
package com.iflytek.clst.user.info

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.iflytek.clst.user.AdultType
import com.iflytek.clst.user.EditTextSubViewModel
import com.iflytek.clst.user.UserRepository
import com.iflytek.library_business.extensions.liveDataOf

class UserCompleteInfoViewModel : ViewModel() {

    private val repo by lazy { UserRepository() }

    val adultType = liveDataOf<AdultType>(AdultType.None)

    val nicknameVm by lazy {
        EditTextSubViewModel()
    }

    fun setAdultType(type: AdultType) {
        adultType.value = type
    }

    /**
     * The type and nickname are read when the returned LiveData becomes active, not when
     * updateInfo is called; each call makes a new LiveData and a new request.
     */
    fun updateInfo() = liveData {
        val type = adultType.value?.type
        val nickname = nicknameVm.text.value
        emit(repo.updateUserInfo(type, nickname))
    }

    fun checkHasInfoNotComplete() = liveData {
        emit(repo.checkHasInfoNotComplete())
    }
}
