/*
 * Turns a password change request into LiveData for the UI through UserRepository.
 */
package com.iflytek.clst.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.iflytek.library_business.net.KResult

class UserResetPasswordViewModel : ViewModel() {

    private val repository: UserRepository by lazy {
        UserRepository()
    }

    fun modifyPwd(old: String, new: String): LiveData<KResult<String>> {
        // Each call builds a new LiveData, and the request runs once that LiveData gets an active
        // observer.
        return liveData { emit(repository.modifyPwd(old, new)) }
    }
}
