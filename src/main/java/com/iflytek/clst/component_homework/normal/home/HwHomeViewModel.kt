/*
 * Exposes homework data to the UI as LiveData, each stream fetched from the repository when its
 * input changes. Both lists share one trigger, so refresh() reloads them together; setParams
 * drives the details and setTopicId the download info.
 */
package com.iflytek.clst.component_homework.normal.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.iflytek.library_business.net.KResult

class HwHomeViewModel(val repository: HwHomeRepository) : ViewModel() {

    /**
     * Starts holding Unit, so both lists load on first observation without calling refresh().
     */
    private val refreshTrigger = MutableLiveData(Unit)

    val unFinishedHwList = refreshTrigger.switchMap { liveData { emit(repository.fetchUnfinishedHwList(1, 100)) } }

    val allHwList = refreshTrigger.switchMap { liveData { emit(repository.fetchAllHwList(1, 100)) } }

    /**
     * Setting the same Unit again still reloads, since MutableLiveData dispatches every set value.
     */
    fun refresh() {
        refreshTrigger.value = Unit
    }

    private val homeworkIdLv = MutableLiveData<Int>()

    var mMsgId = 0
    fun setParams(homeworkId: Int, msgId: Int) {
        // Must precede setting the id, because that starts the detail fetch, which reads mMsgId.
        mMsgId = msgId
        homeworkIdLv.value = homeworkId
    }

    /**
     * mMsgId is read when the fetch starts, which setting the homework id does at once while
     * detailList is observed; changing mMsgId alone never reloads details.
     */
    val detailList = homeworkIdLv.switchMap { liveData { emit(repository.fetchHomeworkDetailList(it, mMsgId)) } }

    /**
     * Each call returns a new LiveData that runs the check only once observed.
     */
    fun updateReview(homeworkId: Int): LiveData<KResult<Boolean>> {
        return liveData {
            emit(repository.checkTchReview(homeworkId))
        }
    }

    private val topicId = MutableLiveData<Int>()

    fun setTopicId(pTopicId: Int) {
        topicId.value = pTopicId
    }

    val downloadInfo = topicId.switchMap { liveData { emit(repository.fetchDownloadInfo(it)) } }

}
