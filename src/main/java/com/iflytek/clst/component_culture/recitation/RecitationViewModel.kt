/*
 * Exposes the recitation home page as LiveData of UI status, reloading whenever the base view
 * model's load trigger fires. Each load emits a loading state and fetches the home data. A success
 * becomes section rows through RecitationHomeFlowCollector, and the loading state is cleared when
 * the flow finishes.
 */
package com.iflytek.clst.component_culture.recitation

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.iflytek.clst.component_culture.api.RecitationHomeEntity
import com.iflytek.library_business.activity.BaseViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class RecitationViewModel : BaseViewModel() {

    private val repository: RecitationRepository = RecitationRepository.getInstance()

    val homeData: LiveData<RecitationHomeStatusData> =
        getLoadTrigger().switchMap { liveData { homeDataBlock() } }


    private suspend fun LiveDataScope<RecitationHomeStatusData>.homeDataBlock() {

        // Created per load so rows from an earlier reload do not pile up in the list the collector
        // appends to.
        val dataList = mutableListOf<CrosswiseCoverData>()
        val collector = object : FlowCollector<List<CrosswiseCoverData>> {
            override suspend fun emit(value: List<CrosswiseCoverData>) {
                // An empty section list is reported as the empty state rather than as data.
                emitUIStatus(isEmpty = value.isNullOrEmpty(), data = value)
            }
        }

        repository.fetRecitationHomeData().asFlow()
                .onEach { it.showToast() }
                .onStart {
                    emitUIStatus(showLoading = true)
                }
                .onCompletion {
                    // onCompletion runs whether the flow ends normally or with an error, so the
                    // loading indicator is cleared on both paths.
                    emitUIStatus(showLoading = false)
                }
                .flowResult(
                    {
                        RecitationHomeFlowCollector<RecitationHomeEntity>(collector,dataList).emit(it)

                    },
                    {
                        showToast()

                    }
                )
    }

}
