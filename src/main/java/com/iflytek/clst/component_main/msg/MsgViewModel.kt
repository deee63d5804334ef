/*
 * Turns values posted to its input LiveData into repository calls: each new value on inputMsgId,
 * deleteMsgIds or teacherMsgId starts the matching fetch through switchMap, and loadTrigger()
 * reposts Unit to refetch tab info. Results arrive only while observed.
 */
package com.iflytek.clst.component_main.msg

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

class MsgViewModel(private val repository: MsgRepository) : ViewModel() {
    val showRightTitle= MutableLiveData<Boolean>()
    val isInEditMode= MutableLiveData<Boolean>()
    val inputMsgId= MutableLiveData<String>()
    val deleteMsgIds= MutableLiveData<String>()

    val cancelEditMode= MutableLiveData<Unit>()
    val teacherMsgId= MutableLiveData<String>()

    /**
     * Read when a delete runs, so set it before posting to deleteMsgIds.
     */
    var type=1

    /**
     * Starts holding Unit, so tabInfo loads on first observation.
     */
    private val loadTrigger = MutableLiveData(Unit)

    val tabInfo = loadTrigger.switchMap {
        liveData { emit(repository.fetchTabInfo()) }
    }
    val msgList = inputMsgId.switchMap {
        liveData { emit(repository.fetchMsgList(it)) }
    }

    val deleteMsgResult = deleteMsgIds.switchMap {
        liveData { emit(repository.deleteMsg(it,type)) }
    }

    val teacherMsgDetail = teacherMsgId.switchMap {
        liveData { emit(repository.fetchTeacherMsgDetail(it,2)) }
    }

    fun loadTrigger(){
        loadTrigger.value=Unit
    }
}
