/*
 * Loads startup data through StartupRepository and publishes each result to observers. The fetch
 * and login methods launch on viewModelScope, run the repository call on the IO dispatcher, then
 * write the KResult on the main thread into a private MutableLiveData exposed only as read-only
 * LiveData. Pending work is cancelled with the scope when the ViewModel is cleared.
 */
package com.iflytek.clst.component_main.startup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.iflytek.clst.component_main.api.LoginAppConfigApiEntity
import com.iflytek.clst.component_main.api.LoginMergedSplashEntity
import com.iflytek.clst.component_main.api.LoginOPTServerApiEntity
import com.iflytek.clst.component_main.api.LoginStudentInfoApiEntity
import com.iflytek.clst.component_main.api.LoginSuccessApiEntity
import com.iflytek.library_business.net.KResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartupViewModel2(
    private val repository: StartupRepository
) : ViewModel() {
    /**
     * Returns a fresh LiveData on every call whose block runs while it is observed; its result is
     * not stored in optData.
     */
    fun getUpgradeInfo() = liveData {
            emit(repository.fetchOptServerData())
        }

    private val _optData = MutableLiveData<KResult<LoginOPTServerApiEntity>>()
    val optData: LiveData<KResult<LoginOPTServerApiEntity>>
        get() = _optData

    /**
     * 获取OPT服务信息
     */
    fun fetchOptServerData() {
        viewModelScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) { repository.fetchOptServerData() }
            // Setting value directly is allowed because the coroutine is back on Main once
            // withContext returns.
            _optData.value = result
        }
    }

    private val _configData = MutableLiveData<KResult<LoginAppConfigApiEntity>>()
    val configData: LiveData<KResult<LoginAppConfigApiEntity>>
        get() = _configData

    /**
     * 获取App配置信息
     */
    fun fetchAppInfo() {
        viewModelScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) { repository.fetchAppConfigData() }
            _configData.value = result
        }
    }

    private val _loginData = MutableLiveData<KResult<LoginSuccessApiEntity>>()
    val loginData: LiveData<KResult<LoginSuccessApiEntity>>
        get() = _loginData

    fun login(account: String, pwd: String) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) { repository.login(account, pwd) }
            _loginData.value = result
        }
    }

    /**
     * Member extension, so usable only inside this class: both results must be Success to build
     * the merged entity from the config data, the student's auth.cefr and true; any failure gives
     * a default entity, never null.
     */
    operator fun KResult<LoginAppConfigApiEntity>.plus(other: KResult<LoginStudentInfoApiEntity>): LoginMergedSplashEntity? {
        val finalEntity = if (this is KResult.Success && other is KResult.Success) {
            LoginMergedSplashEntity(
                this.data,
                other.data.auth.cefr,
                true
            )
        } else {
            LoginMergedSplashEntity()
        }
        return finalEntity
    }
}
