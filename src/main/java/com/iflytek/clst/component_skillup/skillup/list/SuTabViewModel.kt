/*
 * Fetches a resource list for a type id from the shared repository on an IO thread and publishes
 * it as LiveData. Setting inputTypeId drives resResult through switchMap, which fetches only while
 * resResult is observed. fresh() fetches directly into freshResult and leaves inputTypeId
 * untouched.
 */
package com.iflytek.clst.component_skillup.skillup.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.iflytek.clst.component_skillup.api.SuResListEntity
import com.iflytek.clst.component_skillup.api.SuResourcesResponse
import com.iflytek.clst.component_skillup.skillup.SuResRepository
import com.iflytek.library_business.net.KResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SuTabViewModel : ViewModel() {
    val inputTypeId = MutableLiveData<Int>()

    internal val repository = SuResRepository.getInstance()

    // Each new type id starts a fresh fetch that fills its own LiveData
    val resResult: LiveData<KResult<SuResourcesResponse>> =
        Transformations.switchMap(inputTypeId) { typeId ->
            val ld = MutableLiveData<KResult<SuResourcesResponse>>()
            // The job is bound to viewModelScope, so clearing the ViewModel cancels it; a slow
            // fetch for an older id posts into its own discarded LiveData, which switchMap no
            // longer forwards.
            viewModelScope.launch(Dispatchers.Main) {
                val result = withContext(Dispatchers.IO) {
                    repository.fetchResList(typeId)
                }
                ld.postValue(result)
            }
            ld
        }

    private val _freshResult = MutableLiveData<KResult<SuResourcesResponse>>()
    val freshResult: LiveData<KResult<SuResourcesResponse>>
        get() = _freshResult

    val levelResult = MutableLiveData<List<SuResListEntity>>()
    fun setTypeId(typeId: Int) {
        // Setting the value must happen on the main thread, and every set, even with the same id,
        // starts a new fetch.
        inputTypeId.value = typeId
    }

    /**
     * This fetch runs even when nothing observes it, and resResult keeps its last value.
     */
    fun fresh(typeId: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                repository.fetchResList(typeId)
            }
            _freshResult.postValue(result)
        }
    }
}
