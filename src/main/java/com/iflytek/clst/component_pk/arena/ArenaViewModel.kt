package com.iflytek.clst.component_pk.arena

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.iflytek.clst.component_pk.api.ArenaResultEntity
import com.iflytek.clst.component_pk.api.ArenaUserLevelEntity
import com.iflytek.clst.component_pk.api.PKMatchingData
import com.iflytek.library_business.msg.Event
import com.iflytek.library_business.net.KResult

/**
 * Shared by the arena screen and its pages: the game type, the user's level (reloaded by
 * [refreshData]), the preview page's button events, the current match and its uploads.
 */
class ArenaViewModel : ViewModel() {
    private val repository = ArenaRepository()

    /** 1 pinyin game, 2 poetry game. */
    var contestType = 0
        private set

    private var matchData: PKMatchingData? = null

    private val refresh = MutableLiveData<Unit>()

    /** The user's level, loaded anew on each [refreshData]. */
    val fetchUserLevel: LiveData<KResult<ArenaUserLevelEntity>> = refresh.switchMap {
        liveData { emit(repository.fetchUserLevel(contestType)) }
    }

    private val challengeAction = MutableLiveData<Event<Unit>>()
    private val ratingAction = MutableLiveData<Event<Unit>>()
    private val questionAction = MutableLiveData<Event<Unit>>()
    val navigateToChallengeAction: LiveData<Event<Unit>> = challengeAction
    val navigateToRatingAction: LiveData<Event<Unit>> = ratingAction
    val navigateToQuestionAction: LiveData<Event<Unit>> = questionAction

    fun setContestType(type: Int) {
        contestType = type
    }

    fun refreshData() {
        refresh.value = Unit
    }

    fun onChallengeClick() {
        challengeAction.value = Event(Unit)
    }

    fun onRatingClick() {
        ratingAction.value = Event(Unit)
    }

    fun onQuestionClick() {
        questionAction.value = Event(Unit)
    }

    /** Finds a rival: my level, the rival, the rival's answers (the contest paper) and the resource. */
    fun fetchMatchingData(): LiveData<KResult<PKMatchingData>> = liveData {
        emit(repository.fetchMatchingData(contestType))
    }

    fun setMatchData(data: PKMatchingData) {
        matchData = data
    }

    fun getMatchData(): PKMatchingData? = matchData

    /** One answer of the round: score 100 right or 0, the time taken in seconds and the answer given. */
    fun uploadSingleChallengeLog(
        guid: String, resourceId: Int, questionId: Int, questionType: String, score: Float, costTime: Long, answer: String
    ): LiveData<KResult<Any?>> = liveData {
        emit(repository.uploadSingleChallengeLog(guid, resourceId, questionId, questionType, score, costTime, answer))
    }

    /** The round's end: the per-question outcomes against the rival as JSON; answers the result and any upgrade. */
    fun uploadArenaFinalResult(
        guid: String, resourceId: Int, rivalId: Int, battleGuid: String, result: String
    ): LiveData<KResult<ArenaResultEntity>> = liveData {
        emit(repository.uploadArenaFinalResult(guid, resourceId, rivalId, battleGuid, result))
    }
}
