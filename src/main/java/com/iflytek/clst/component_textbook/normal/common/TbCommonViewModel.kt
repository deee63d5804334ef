/*
 * Exposes textbook screen data as LiveData that is rebuilt whenever an input LiveData changes.
 * Calling load() fires a trigger, and its switchMap fetches the current textbook info on the IO
 * dispatcher, then fetches that book's unit list, and merges both with the plus operator. Setting
 * branchId or sectionId likewise re-runs the book selection or the content fetches, and switchMap
 * swaps in the newest source each time. allBooks starts its fetch when it first gets an active
 * observer.
 */
package com.iflytek.clst.component_textbook.normal.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.iflytek.clst.component_textbook.normal.api.TextbookAllResApiEntity
import com.iflytek.clst.component_textbook.normal.api.TextbookContentApiEntityItem
import com.iflytek.clst.component_textbook.normal.api.TextbookContentSecondaryApiEntity
import com.iflytek.clst.component_textbook.normal.api.TextbookCurrentTextbookApiEntity
import com.iflytek.clst.component_textbook.normal.api.TextbookHomeMergedData
import com.iflytek.clst.component_textbook.normal.api.TextbookUnitEntity
import com.iflytek.library_business.net.KResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TbCommonViewModel(
    private val repository: TbCommonRepository
) : ViewModel() {

    private val _loadTrigger = MutableLiveData<Unit>()

    fun load() {
        // Setting value emits even when it is the same Unit, so each call re-runs refreshHomeData.
        // Because it sets value rather than calling postValue, it must be called on the main
        // thread.
        _loadTrigger.value = Unit
    }

    // ==================== 首页 ====================
    val homeData: LiveData<TextbookHomeMergedData> =
        _loadTrigger.switchMap {
            refreshHomeData()
        }

    private fun refreshHomeData(): LiveData<TextbookHomeMergedData> {
        val data = MutableLiveData<TextbookHomeMergedData>()
        viewModelScope.launch {
            val infoResult = withContext(Dispatchers.IO) { repository.fetchCurrentTextbookInfo() }
            if (infoResult is KResult.Success) {
                val bookId = infoResult.data.book_id
                // This call sits outside withContext, so it runs on viewModelScope's dispatcher
                // rather than IO.
                val listResult = repository.fetchCurrentTextbookList(bookId)
                // infoResult is known to be Success here, so plus always gives success true. A
                // failed list result only leaves the unit list null.
                data.postValue(infoResult + listResult)
            } else {
                data.postValue(TextbookHomeMergedData(false))
            }
        }
        return data
    }

    // Merges the current textbook info with its unit list; a failed info result yields an empty, unsuccessful entry
    operator fun KResult<TextbookCurrentTextbookApiEntity>.plus(other: KResult<TextbookUnitEntity>): TextbookHomeMergedData {
        return if (this is KResult.Success) {
            TextbookHomeMergedData(true, this.data, if (other is KResult.Success) other.data else null)
        } else {
            TextbookHomeMergedData(false)
        }
    }

    // ==================== 所有教材 ====================
    val allBooks: LiveData<KResult<TextbookAllResApiEntity>> =
        liveData { emit(repository.fetchAllTextbooks()) }

    // ==================== 更换教材 ====================
    val branchId = MutableLiveData<Int>()

    /**
     * Each new branchId starts a selectBook call, and observers see only the result for the latest
     * id.
     */
    val selectBookResult: LiveData<KResult<String>> = branchId.switchMap { id ->
        liveData { emit(repository.selectBook(id)) }
    }

    // ==================== 点读 ====================
    val sectionId = MutableLiveData<Int>()

    val contentList: LiveData<KResult<List<TextbookContentApiEntityItem>>> =
        sectionId.switchMap { id -> liveData { emit(repository.fetchTextbookContentList(id)) } }

    val secondaryList: LiveData<KResult<TextbookContentSecondaryApiEntity>> =
        sectionId.switchMap { id -> liveData { emit(repository.fetchSecondaryList(id)) } }
}
