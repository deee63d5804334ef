/*
 * Loads and edits word-study plans through a repository and exposes each result as LiveData for
 * the UI. The plan list and add-plan options load once, when first observed. The detail, today's
 * words, challenge words and learned-word streams all switchMap off the private planId, so they
 * emit nothing until setPlanId is called, and each new id starts a new fetch for every observed
 * stream. Add, edit, delete, finish and upload calls run on Dispatchers.IO and post their KResult
 * into private holders exposed read-only. Word items are turned into
 * CommonPinyinSpeakingCardEntity lists inside a wrapper that carries the starting index and the
 * practiced flag.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.getMultiLanguageFieldStr
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SuWordStudyViewModel : ViewModel() {

    /**
     * Obtained once per ViewModel through getInstance and used by every fetch and mutation below.
     */
    private val repository: SuWordStudyRepository = SuWordStudyRepository.getInstance()

    /**
     * Carries Unit, so observers react to each assignment itself rather than to a value; no code
     * in this class writes it.
     */
    val resetPage = MutableLiveData<Unit>()

    /**
     * 获取单词计划
     */
    val planData = liveData {
        when (val result = repository.fetchSuWordStudyPlanData()) {
            is KResult.Success -> {
                // Status objects hold either data with a null error or null data with the message,
                // so observers branch on which field is non-null.
                emit(StudyWordPlanStatusData(result.data.items, null))
            }
            is KResult.Error -> {
                emit(StudyWordPlanStatusData(null, result.errorMsg))
            }
        }
    }

    /**
     * Follows the same once-per-ViewModel lazy fetch as planData.
     */
    val addPlanParams = liveData {
        when (val result = repository.fetchSuWordStudyAddPlanParams()) {
            is KResult.Success -> {
                emit(StudyWordAddPlanParamsStatusData(result.data, null))
            }
            is KResult.Error -> {
                emit(StudyWordAddPlanParamsStatusData(null, result.errorMsg))
            }
        }
    }

    /**
     * Written only from IO coroutines via postValue; the public getter exposes it as immutable
     * LiveData.
     */
    private val _addPlanResult = MutableLiveData<KResult<String>>()
    val addPlanResult: LiveData<KResult<String>> get() = _addPlanResult

    private val _editPlanResult = MutableLiveData<KResult<String>>()
    val editPlanResult: LiveData<KResult<String>> get() = _editPlanResult

    private val _deletePlanResult = MutableLiveData<KResult<String>>()
    val deletePlanResult: LiveData<KResult<String>> get() = _deletePlanResult

    fun addPlan(resourceName: String, levelId: Int, planName: String, wordCount: Int) {
        // postValue is required because this coroutine runs off the main thread. If several
        // results are posted before the main thread dispatches, only the latest is delivered.
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.addPlan(resourceName, levelId, planName, wordCount)
            _addPlanResult.postValue(result)
        }
    }

    fun editPlan(planId: Int, name: String, number: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.editPlan(planId, name, number)
            _editPlanResult.postValue(result)
        }
    }

    fun deletePlan(planId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.deletePlan(planId)
            _deletePlanResult.postValue(result)
        }
    }

    /**
     * Acts as the trigger for every switchMap stream below; it has no initial value, so those
     * streams stay silent until it is set.
     */
    private val planId = MutableLiveData<Int>()
    fun setPlanId(pPlanId: Int) {
        // Assigning .value must happen on the main thread. Setting the same id again still
        // notifies, and because switchMap builds a new liveData each time, every observed stream
        // refetches.
        planId.value = pPlanId
    }

    /**
     * 计划详情
     */
    val planDetail = Transformations.switchMap(planId) { id ->
        liveData {
            when (val result = repository.fetchPlanDetail(id)) {
                is KResult.Success -> {
                    emit(StudyWordPlanDetailData(result.data, null))
                }

                is KResult.Error -> {
                    emit(StudyWordPlanDetailData(null, result.errorMsg))
                }
            }
        }
    }

    /**
     * 学习日志
     */
    fun getLearnedData(planId: Int, wordId: Int): LiveData<StudyWordPlanTodayWordsData> {
        return liveData {
            when (val result = repository.fetchSuWordStudyLearnedLog(planId, wordId)) {
                is KResult.Success -> {
                    val pinyinCardEntityList = mutableListOf<CommonPinyinSpeakingCardEntity>()
                    val i = result.data
                    // Computed once and reused for evaluateTextPinyin when there is no styled
                    // HTML.
                    val screenTextPinyin = PinyinTextHelper.convert(i.screen_cn_text)
                    val pinyinSpeakingCardEntity = CommonPinyinSpeakingCardEntity(
                        id = i.question_id,
                        screenText =  i.screen_cn_text,
                        screenTextWithStyle = i.evaluate_html.ifEmpty { i.screen_cn_text },
                        screenTextPinyin = screenTextPinyin,
                        evaluateTextPinyin = if (i.evaluate_html.isEmpty()) screenTextPinyin else PinyinTextHelper.convert(i.evaluate_html),
                        translateText = i.getMultiLanguageFieldStr("translation", i.translation_en ?: ""),
                        evaluateTextEn = i.getMultiLanguageFieldStr(
                            "part_of_speech",
                            i.part_of_speech_en ?: ""
                        ),
                        type = i.category,
                        keyword = i.evaluate_text,
                        totalScore = i.total_score,
                        maxRecordTime = i.record_max_time,
                        isResultShowed = true,
                        isCollected = i.is_collected == 1,
                        isPassed = i.is_learned == 1
                    ).apply {
                        // Overrides the question_id passed to the constructor, so the entity ends
                        // up carrying word_id.
                        id = i.word_id
                        contentAudioPath = i.audio_file1
                        contentAudioPathOther = ""
                        recordAudioPath = i.sound_file
                    }
                    pinyinCardEntityList.add(pinyinSpeakingCardEntity)
                    val wrapper = CommonPinyinSpeakingCardEntityWrapper(
                        false,
                        pinyinCardEntityList
                    ).also {
                        it.currentIndex = 0
                        // Keyed by the plan, so planId 12 gives "word-12".
                        it.resourceCode = "word-${planId}"
                        // The single logged word is shown as already practiced, starting at index
                        // 0.
                        it.practiced = true
                        it.guid = ""
                    }
                    emit(StudyWordPlanTodayWordsData(wrapper, null))
                }

                is KResult.Error -> {
                    emit(StudyWordPlanTodayWordsData(null, result.errorMsg))
                }
            }
        }
    }

    /**
     * Maps every fetched item, in order, to one card, and then picks the starting card from the
     * learned flags.
     */
    val todayWords = Transformations.switchMap(planId) { id ->
        liveData {
            when (val result = repository.fetchTodayWords(id)) {
                is KResult.Success -> {
                    val pinyinCardEntityList = mutableListOf<CommonPinyinSpeakingCardEntity>()
                    result.data.items.forEach { i ->
                        val screenTextPinyin = PinyinTextHelper.convert(i.screen_cn_text)
                        val pinyinSpeakingCardEntity = CommonPinyinSpeakingCardEntity(
                            screenText =  i.screen_cn_text,
                            screenTextWithStyle = i.evaluate_html.ifEmpty { i.screen_cn_text },
                            screenTextPinyin = screenTextPinyin,
                            evaluateTextPinyin = if (i.evaluate_html.isEmpty()) screenTextPinyin else PinyinTextHelper.convert(i.evaluate_html),
                            translateText = i.getMultiLanguageFieldStr("translation", i.translation_en),
                            evaluateTextEn = i.getMultiLanguageFieldStr("part_of_speech", i.part_of_speech_en),
                            type = i.category,
                            keyword = i.evaluate_text,
                            totalScore = i.total_score,
                            maxRecordTime = i.record_max_time,
                            isResultShowed = true,
                            isCollected = i.is_collected == 1,
                            isPassed = i.is_learned == 1
                        ).apply {
                            contentAudioPath = i.audio_file1
                            contentAudioPathOther = ""
                            recordAudioPath = i.sound_file
                        }
                        pinyinSpeakingCardEntity.apply {
                            // The card id is the word id.
                            this.id = i.word_id
                        }
                        pinyinCardEntityList.add(pinyinSpeakingCardEntity)
                    }

                    // First word not yet learned; -1 means every word is learned
                    val hasIndex = result.data.items.indexOfFirst { item ->
                        item.is_learned == 0
                    }
                    val wrapper = CommonPinyinSpeakingCardEntityWrapper(
                        false,
                        pinyinCardEntityList
                    ).also {
                        // If is_learned is [1,1,0,0], hasIndex is 2, so the wrapper opens at index
                        // 2 with practiced false. If all are 1, or the list is empty, hasIndex is
                        // -1, giving index 0 and practiced true.
                        it.currentIndex = if (hasIndex != -1) hasIndex else 0
                        it.resourceCode = "word-${id}"
                        it.practiced = hasIndex == -1
                        it.guid = ""
                    }
                    emit(StudyWordPlanTodayWordsData(wrapper, null))
                }

                is KResult.Error -> {
                    emit(StudyWordPlanTodayWordsData(null, result.errorMsg))
                }
            }
        }
    }

    /**
     * Builds cards the same way as todayWords, but with isResultShowed false, and sets question_id
     * in the constructor before word_id replaces it.
     */
    val todayChallengeData = Transformations.switchMap(planId) { id ->
        liveData {
            when (val result = repository.fetchTodayChallengeData(id)) {
                is KResult.Success -> {
                    val pinyinCardEntityList = mutableListOf<CommonPinyinSpeakingCardEntity>()
                    result.data.items.forEach { i ->
                        val screenTextPinyin = PinyinTextHelper.convert(i.screen_cn_text)
                        val pinyinSpeakingCardEntity = CommonPinyinSpeakingCardEntity(
                            id = i.question_id,
                            screenText =  i.screen_cn_text,
                            screenTextWithStyle = i.evaluate_html.ifEmpty { i.screen_cn_text },
                            screenTextPinyin = screenTextPinyin,
                            evaluateTextPinyin = if (i.evaluate_html.isEmpty()) screenTextPinyin else PinyinTextHelper.convert(i.evaluate_html),
                            translateText = i.getMultiLanguageFieldStr("translation", i.translation_en ?: ""),
                            evaluateTextEn = i.getMultiLanguageFieldStr("part_of_speech", i.part_of_speech_en ?: ""),
                            type = i.category,
                            keyword = i.evaluate_text,
                            totalScore = i.total_score,
                            maxRecordTime = i.record_max_time,
                            isResultShowed = false,
                            isCollected = i.is_collected == 1,
                            isPassed = i.is_learned == 1
                        ).apply {
                            contentAudioPath = i.audio_file1
                            contentAudioPathOther = ""
                            recordAudioPath = i.sound_file
                        }
                        pinyinSpeakingCardEntity.apply {
                            this.id = i.word_id
                        }
                        pinyinCardEntityList.add(pinyinSpeakingCardEntity)
                    }
                    // First word not yet learned; -1 means every word is learned
                    val hasIndex = result.data.items.indexOfFirst { item ->
                        item.is_learned == 0
                    }
                    val wrapper = CommonPinyinSpeakingCardEntityWrapper(
                        false,
                        pinyinCardEntityList
                    ).also {
                        // Uses the same rule as todayWords: open at the first unlearned word, or
                        // at 0 with practiced true when none remain.
                        it.currentIndex = if (hasIndex != -1) hasIndex else 0
                        it.resourceCode = "word-${id}"
                        it.practiced = hasIndex == -1
                        it.guid = ""
                    }
                    emit(StudyWordPlanTodayWordsData(wrapper, null))
                }

                is KResult.Error -> {
                    emit(StudyWordPlanTodayWordsData(null, result.errorMsg))
                }
            }
        }
    }

    /**
     * Shares its name with the function below, which Kotlin allows; observe the property and call
     * the function to trigger the request.
     */
    private val _finishChallengeResult = MutableLiveData<KResult<String>>()
    val finishChallenge: LiveData<KResult<String>> get() = _finishChallengeResult

    fun finishChallenge(planId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.finishChallenge(planId)
            _finishChallengeResult.postValue(result)
        }
    }

    private val _uploadLogResult = MutableLiveData<KResult<String>>()
    val uploadLogResult: LiveData<KResult<String>> get() = _uploadLogResult

    fun uploadLog(
        type: Int,
        planId: Int,
        wordId: Int,
        questionId: Int,
        evaluatedResult: String?,
        mp3Url: String?,
        xmlUrl: String?,
        evaluatedHtml: String,
        score: Int,
        recordTime: Int,
        mp3File: File?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // All arguments are forwarded unchanged, and nullable ones stay null.
            val result = repository.uploadLog(
                type, planId, wordId, questionId,
                evaluatedResult, mp3Url, xmlUrl,
                evaluatedHtml,
                score,
                recordTime,
                mp3File
            )
            _uploadLogResult.postValue(result)
        }
    }

    /**
     * Flattens date-grouped results into one list for a multi-type list view. Each date adds an
     * itemType 1 header row with the date in correctWord, followed by an itemType 2 row per word.
     * For example, two dates with 3 and 1 words give 6 rows.
     */
    val totalLearnedWords = Transformations.switchMap(planId) { planId ->
        liveData {
            when (val result = repository.fetchLearnedWords(planId)) {
                is KResult.Success -> {
                    val learnedWordsData = mutableListOf<SuWordStudyLearnedWordsData>()
                    result.data.items.forEach { item ->
                        learnedWordsData.add(
                            SuWordStudyLearnedWordsData(
                                itemType = 1,
                                correctWord = item.date
                            )
                        )
                        item.words.forEach { word ->
                            learnedWordsData.add(
                                SuWordStudyLearnedWordsData(
                                    itemType = 2,
                                    wordId = word.word_id,
                                    correctWord = word.word,
                                    translation = word.getMultiLanguageFieldStr("translation", "")
                                )
                            )
                        }
                    }
                    emit(StudyWordLearnedWordsStatusData(learnedWordsData, null))
                }

                is KResult.Error -> {
                    emit(StudyWordLearnedWordsStatusData(null, result.errorMsg))
                }
            }
        }
    }

    /**
     * Each read of this getter creates a new MutableLiveData and starts a new fetch, unlike the
     * cached planData. Callers must keep and observe the instance they receive.
     */
    val lastPlanData: LiveData<StudyWordPlanStatusData> get() {
        val liveData = MutableLiveData<StudyWordPlanStatusData>()
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = repository.fetchSuWordStudyPlanData()) {
                is KResult.Success -> {
                    liveData.postValue(StudyWordPlanStatusData(result.data.items, null))
                }
                is KResult.Error -> {
                    liveData.postValue(StudyWordPlanStatusData(null, result.errorMsg))
                }
            }
        }
        return liveData
    }

    /**
     * Starts as false, so an observer receives false as soon as it attaches.
     */
    val showRightTitle = MutableLiveData(false)
}
