/*
 * Holds the search and paraphrase state for the strokes screens. Each request is a MutableLiveData
 * input that switchMap turns into a liveData block, which calls the repository and emits one
 * KResult. A new input replaces the previous source, so observers only see the latest request's
 * result. Callers set paraphrase directly; paraphraseResult does not fill it.
 */
package com.iflytek.clst.component_skillup.skillup.strokes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.iflytek.clst.component_skillup.skillup.SuResRepository
import com.iflytek.library_business.net.KResult

class StrokesViewModel : ViewModel() {

    val repository = SuResRepository.getInstance()

    //////. search
    val searchContent = MutableLiveData<String>()
    val has: LiveData<KResult<String>> = searchContent.switchMap {
        liveData {
            emit(repository.searchChinese(it))
        }
    }

    //////. paraphrase
    val paraphrase = MutableLiveData<ParaphraseJsonEntity>()
    private val syntheticUrl = MutableLiveData<String>()
    /**
     * The repository call runs only while paraphraseResult has an active observer.
     */
    val paraphraseResult: LiveData<KResult<ParaphraseJsonEntity>> = syntheticUrl.switchMap {
        liveData {
            emit(repository.fetchParaphrase(it))
        }
    }

    /**
     * Setting the same char again still emits and triggers a new repository call.
     */
    fun fetchParaphrase(char: String) {
        syntheticUrl.value = char
    }

}
