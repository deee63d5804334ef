/*
 * Feeds the live class screen from LiveRepository. Setting a message id drives both the list load
 * and the single-class load, and each turns API items into VideoListEntity rows wrapped in
 * LiveListStatus. Address and check-in requests are made one call at a time.
 */
package com.iflytek.clst.component_live.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.iflytek.clst.component_live.api.LiveRepository
import com.iflytek.library_business.net.KResult

/**
 * Live classes of one message: the whole list, or (class id > 0) the one class.
 */
class LiveMainViewModel(private val repository: LiveRepository) : ViewModel() {

    /**
     * success is the loaded rows (maybe empty); null means the load failed.
     */
    data class LiveListStatus(val success: MutableList<VideoListEntity>? = null)

    /**
     * A plain field, not LiveData, so changing it alone starts no load.
     */
    private var classId = 0
    private val messageId = MutableLiveData<Int>()

    /**
     * Each new message id starts a fresh liveData block, and switchMap drops the previous one; the
     * block runs only while liveClassList is observed.
     */
    val liveClassList: LiveData<LiveListStatus> = messageId.switchMap { msgId ->
        liveData {
            val result = repository.fetchLivingClassList(msgId)
            emit(
                if (result is KResult.Success) LiveListStatus(result.data.items.map { it.toVideo() }.toMutableList())
                else LiveListStatus()
            )
        }
    }

    /**
     * A failed request still emits, as a status whose success is null; a successful one gives a
     * one-row list.
     */
    val liveDetail: LiveData<LiveListStatus> = messageId.switchMap { msgId ->
        liveData {
            val result = repository.fetchLivingDetail(msgId, classId)
            emit(
                if (result is KResult.Success) LiveListStatus(mutableListOf(result.data.toVideo()))
                else LiveListStatus()
            )
        }
    }

    /**
     * The class id is stored first, so the loads started by the new message id read it.
     */
    fun setParams(messageId: Int, classId: Int) {
        this.classId = classId
        this.messageId.value = messageId
    }

    /**
     * Each call builds a new LiveData that runs its request once observed and emits the raw
     * KResult.
     */
    fun fetchLiveAddress(classId: Int): LiveData<KResult<LivingUrlApiEntity>> = liveData {
        emit(repository.fetchLivingAddress(classId))
    }

    fun fetchLiveCheckIn(classId: Int): LiveData<KResult<String>> = liveData {
        emit(repository.fetchLiveCheckIn(classId))
    }

    /**
     * Nullable name, team, teacher and link fields become empty strings; the two times stay
     * nullable.
     */
    private fun LivingListApiEntity.Item.toVideo() = VideoListEntity(
        classId = class_id,
        title = class_title,
        liveTypeName = live_type_name.orEmpty(),
        source = team_name.orEmpty(),
        teacherName = teacher_name.orEmpty(),
        liveStatus = live_status,
        isDeleted = is_deleted,
        livePtType = live_pt_type,
        linkLinkInfo = live_link_info.orEmpty(),
        startTime = plan_begin_time,
        endTime = plan_end_time
    )
}
