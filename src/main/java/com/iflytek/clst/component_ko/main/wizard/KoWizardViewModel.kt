/*
 * Fetches the evaluation engine configuration on a background thread. Each distinct result drives
 * wizardData: it stores a non-blank socket URL and then fetches the wizard data, or it emits an
 * error on failure. wizardData never emits until initData is called, while postWizardInfo works on
 * its own and sends wizard info on each call.
 */
package com.iflytek.clst.component_ko.main.wizard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.iflytek.clst.component_ko.entity.EngineConfigEntity
import com.iflytek.clst.component_ko.entity.WizardData
import com.iflytek.clst.component_ko.main.KoMainRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KoWizardViewModel : ViewModel() {
    private val repository by lazy { KoMainRepository.getInstance() }

    private val _evaluateAddress = MutableLiveData<KResult<EngineConfigEntity>>()

    /**
     * Stores the evaluation engine address, when one is given, before fetching the wizard data.
     */
    val wizardData: LiveData<KResult<WizardData>> = _evaluateAddress.distinctUntilChanged().switchMap {
        liveData<KResult<WizardData>> {
            if (it is KResult.Success) {
                val wssUrl = it.data.evaluation_url
                // A null or blank URL leaves any stored address in place, and the wizard data is
                // still fetched.
                if (!wssUrl.isNullOrBlank()) {
                    SharedPreferenceStorage.setEvaluateEngineWssUrl(wssUrl)
                }
                emit(repository.fetchWizardDate())
            } else {
                emit(KResult.Error(msg = "get evaluate address failed"))
            }
        }
    }

    fun initData() {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used, not setValue, because this runs on an IO thread.
            _evaluateAddress.postValue(repository.fetchEvaluateAddress())
        }
    }

    /**
     * Each call returns a new LiveData whose request starts once it is observed.
     */
    fun postWizardInfo(): LiveData<KResult<Boolean>> = liveData {
        emit(repository.postWizardInfo())
    }

}
