/*
 * Exposes startup server data from the shared StartupRepository as LiveData: update info, IP and
 * wizard info. Each getter builds a new liveData block, so every read makes a fresh repository
 * call once it is observed and emits that single result.
 */
package com.iflytek.clst.component_main.startup

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.iflytek.clst.component_main.api.LoginOPTServerApiEntity
import com.iflytek.clst.component_main.api.WizardInfo
import com.iflytek.library_business.net.KResult

class ServerNotifyViewModel : ViewModel() {
    val repository: StartupRepository by lazy { StartupRepository.getInstance() }

    val upgradeInfo: LiveData<KResult<LoginOPTServerApiEntity>>
        get() = liveData {
            emit(repository.fetchOptServerData())
        }

    val IP: LiveData<String>
        get() = liveData {
            emit(repository.getIP())
        }

    val wizardInfo: LiveData<KResult<WizardInfo>>
        get() = liveData {
            emit(repository.getWizardInfo())
        }
}
