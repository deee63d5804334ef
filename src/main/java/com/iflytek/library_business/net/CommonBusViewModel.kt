/*
 * Gives practice pages one ViewModel for run logs, result pages, storing answers, favourites,
 * translation and pinyin, speech-service addresses and the password change, each delivered as
 * LiveData of KResult. Most methods launch a coroutine in viewModelScope and write its result into
 * a private MutableLiveData whose read-only twin the page observes. The latest finished call
 * therefore replaces the earlier value, and the work stops when the ViewModel is cleared.
 * getResourceListByType, getIATAuthUrl and resetPwdByOld use the liveData builder instead and hand
 * back a new LiveData per call. Log calls go through CommonBusRepository; the rest call
 * CommonBusApiService directly but borrow the repository's callSafety and finish with carryOut.
 */
package com.iflytek.library_business.net

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.iflytek.library_business.api.AuthUrlEntity
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.api.CollectListResponse
import com.iflytek.library_business.api.CollectResourceItem
import com.iflytek.library_business.api.CollectWordItem
import com.iflytek.library_business.api.CommonBusApiService
import com.iflytek.library_business.api.PinyinSpellEntity
import com.iflytek.library_business.api.SplitStringEntity
import com.iflytek.library_business.api.TranslateEntity
import com.iflytek.library_business.utils.JsonParser
import kotlinx.coroutines.launch

/**
 * The calls the practice pages of every module share: a run's logs, its result, storing each
 * answered exercise, favourites, translation and speech-service addresses. Each result arrives
 * in the matching LiveData.
 */
class CommonBusViewModel : ViewModel() {
    /**
     * The app-wide repository, which is also the source of callSafety and carryOutResponse for the
     * direct API calls below.
     */
    private val repository = CommonBusRepository.instance
    /**
     * Looked up on each use, so every call goes to the base URL current at that moment and carries
     * the user's token, RetrofitManager's default.
     */
    private val api get() = RetrofitManager.service(CommonBusApiService::class.java)

    // region practice logs
    private val _exerciseLogs = MutableLiveData<KResult<BusExerciseLogResponse>>()
    /**
     * getExerciseLogs returns this same object, so observing its return value equals observing
     * this field, and one observer sees the results of every call.
     */
    val exerciseLogs: LiveData<KResult<BusExerciseLogResponse>> = _exerciseLogs

    /** Loads the latest run of a resource ([resourceId]) or of a homework topic ([topicId]). */
    fun getExerciseLogs(
        type: String = "homework",
        resourceId: Int? = null,
        topicId: Int? = null
    ): LiveData<KResult<BusExerciseLogResponse>> {
        // The call is launched, not awaited: two quick calls both run, and whichever finishes last
        // sets the value, which need not be the later call.
        viewModelScope.launch { _exerciseLogs.value = repository.getExerciseLogs(type, resourceId, topicId) }
        return exerciseLogs
    }

    private val _previewExerciseResult = MutableLiveData<KResult<BusPreviewExerciseLogResponse>>()
    val previewExerciseResult: LiveData<KResult<BusPreviewExerciseLogResponse>> = _previewExerciseResult

    /** Loads a finished run ([guid]) for its result page. */
    fun getPreviewExerciseResult(
        type: String = "homework",
        guid: String? = null,
        resourceId: Int? = null,
        topicId: Int? = null
    ): LiveData<KResult<BusPreviewExerciseLogResponse>> {
        // Same pattern as getExerciseLogs: the LiveData is returned at once and filled when the
        // request ends.
        viewModelScope.launch {
            _previewExerciseResult.value = repository.getPreviewExerciseResult(type, guid, resourceId, topicId)
        }
        return previewExerciseResult
    }

    private val _uploadExerciseResult = MutableLiveData<KResult<String>>()
    val uploadExerciseResult: LiveData<KResult<String>>
        /**
         * Renamed for Java, because this getter would otherwise compile to
         * getUploadExerciseResult() and clash with the function below.
         */
        @JvmName("uploadExerciseResultValue") get() = _uploadExerciseResult

    /**
     * The same object as uploadExerciseResult, for callers that use a method.
     */
    fun getUploadExerciseResult(): LiveData<KResult<String>> = uploadExerciseResult

    /** Stores one answered exercise of run [guid]; the outcome arrives in [uploadExerciseResult]. */
    fun uploadExerciseLog(
        module: String,
        resourceId: Int,
        exerciseId: Int,
        guid: String?,
        score: Int,
        isSkip: Int = 0,
        userAnswer: String? = null,
        recordDuration: Int? = null,
        evaluatedOriginResult: String? = null,
        renderedUploadText: String? = null,
        accuracyScore: Int? = null,
        fluencyScore: Int? = null,
        integrityScore: Int? = null,
        answer: String? = null,
        content: String? = null,
        extra: String? = null,
        mp3Url: String? = null,
        xmlUrl: String? = null,
        studyReport: String? = null,
        topicId: Int? = null,
        homeworkId: Int? = null,
        answerDuration: Long? = null,
        isGroup: Int? = null
    ) {
        // The arguments are positional and follow the repository's order, where answerDuration
        // comes after renderedUploadText rather than near the end as here. Reordering either list
        // can shift same-typed values into the wrong field without a compile error.
        viewModelScope.launch {
            _uploadExerciseResult.value = repository.uploadExerciseLog(
                module, resourceId, exerciseId, guid, score, isSkip, userAnswer, recordDuration,
                evaluatedOriginResult, renderedUploadText, answerDuration, accuracyScore, fluencyScore,
                integrityScore, answer, content, extra, mp3Url, xmlUrl, studyReport, topicId, homeworkId, isGroup
            )
        }
    }

    /**
     * The same for a card that hands over its recording as the file on this device ([audio], e.g. the
     * pinyin challenge): the log names the recording by the evaluation's [mp3Url], or by the file
     * when the evaluation gave none.
     */
    fun uploadExerciseLog(
        module: String, resourceId: Int, exerciseId: Int, guid: String?, score: Int, isSkip: Int,
        audio: java.io.File?, recordDuration: Int?, evaluatedOriginResult: String?, renderedUploadText: String?,
        accuracyScore: Int?, fluencyScore: Int?, integrityScore: Int?, answer: String?, content: String?,
        extra: String?, mp3Url: String?, xmlUrl: String?
    ) = uploadExerciseLog(
        module = module, resourceId = resourceId, exerciseId = exerciseId, guid = guid, score = score,
        isSkip = isSkip, userAnswer = null, recordDuration = recordDuration,
        evaluatedOriginResult = evaluatedOriginResult, renderedUploadText = renderedUploadText,
        accuracyScore = accuracyScore, fluencyScore = fluencyScore, integrityScore = integrityScore,
        answer = answer, content = content, extra = extra,
        mp3Url = if (mp3Url.isNullOrBlank()) audio?.path else mp3Url, xmlUrl = xmlUrl
    )
    // endregion

    /** The resource list of a module's type ([typeId]), read as [clazz] from the server's data. */
    fun <T> getResourceListByType(type: String, typeId: Int, clazz: Class<T>): LiveData<KResult<T>> = liveData {
        emit(repository.callSafety {
            val body = api.getResourceListByType(type, typeId).string()
            // The type parameter is erased at run time, so the body is read as text and parsed
            // with a type built from clazz, e.g. clazz = Foo::class.java yields BaseResponse<Foo>.
            // The shared JsonParser.gson is used, not a module's own.
            val response: BaseResponse<T> = JsonParser.gson.fromJson(
                body, TypeToken.getParameterized(BaseResponse::class.java, clazz).type
            )
            // Uses carryOutResponse's default second argument, unlike carryOut below, which passes
            // false.
            repository.carryOutResponse(response)
        })
    }

    // region favourites
    private val _collectResult = MutableLiveData<KResult<Any?>>()
    /**
     * Shared by collectResource, discardResource and collectWord, so an observer can tell which
     * action a result answers only by when it arrives.
     */
    val collectResult: LiveData<KResult<Any?>> = _collectResult

    /** Adds a sentence of a resource to the favourites. */
    fun collectResource(resourceId: Int, resourceCode: String, sentenceId: Int, sentenceKey: String? = null) {
        viewModelScope.launch {
            _collectResult.value = repository.callSafety {
                // The last argument 1 adds; discardResource sends 0 to the same endpoint to
                // remove.
                api.collectResource(resourceId, resourceCode, sentenceId, sentenceKey, 1).carryOut()
            }
        }
    }

    /** Removes a sentence of a resource from the favourites. */
    fun discardResource(resourceId: Int, resourceCode: String, sentenceId: Int, sentenceKey: String? = null) {
        viewModelScope.launch {
            _collectResult.value = repository.callSafety {
                api.collectResource(resourceId, resourceCode, sentenceId, sentenceKey, 0).carryOut()
            }
        }
    }

    /** Adds ([collect] true) or removes a word. */
    fun collectWord(wordId: String, collect: Boolean) {
        viewModelScope.launch {
            _collectResult.value = repository.callSafety {
                // Same 1/0 convention as the sentence calls.
                api.collectWord(wordId, if (collect) 1 else 0).carryOut()
            }
        }
    }

    private val _collectResourceList = MutableLiveData<KResult<CollectListResponse<CollectResourceItem>>>()
    val collectResourceList: LiveData<KResult<CollectListResponse<CollectResourceItem>>> = _collectResourceList

    /**
     * Each page replaces the previous value, so a page that shows several pages must keep the
     * earlier items itself.
     */
    fun fetchCollectResourceList(limit: Int, page: Int) {
        viewModelScope.launch {
            _collectResourceList.value = repository.callSafety { api.collectResourceList(limit, page).carryOut() }
        }
    }

    private val _collectWordList = MutableLiveData<KResult<CollectListResponse<CollectWordItem>>>()
    val collectWordList: LiveData<KResult<CollectListResponse<CollectWordItem>>> = _collectWordList

    fun fetchCollectWordList() {
        viewModelScope.launch {
            _collectWordList.value = repository.callSafety { api.collectWordList().carryOut() }
        }
    }

    private val _collectWordPractiseLog = MutableLiveData<KResult<CollectResourceItem>>()
    val collectWordPractiseLog: LiveData<KResult<CollectResourceItem>> = _collectWordPractiseLog

    fun fetchCollectWordPractiseLog(wordId: String) {
        viewModelScope.launch {
            _collectWordPractiseLog.value = repository.callSafety { api.collectWordPractiseLog(wordId).carryOut() }
        }
    }

    private val _collectResourcePractiseLog = MutableLiveData<KResult<CollectResourceItem>>()
    val collectResourcePractiseLog: LiveData<KResult<CollectResourceItem>> = _collectResourcePractiseLog

    fun fetchCollectResourcePractiseLog(sentenceId: String) {
        viewModelScope.launch {
            _collectResourcePractiseLog.value =
                repository.callSafety { api.collectResourcePractiseLog(sentenceId).carryOut() }
        }
    }

    private val _uploadCollectPractiseLog = MutableLiveData<KResult<Any?>>()
    /**
     * Written by both post methods below.
     */
    val uploadCollectPractiseLog: LiveData<KResult<Any?>> = _uploadCollectPractiseLog

    fun postCollectWordPractiseLog(
        courseWordId: String,
        studentPronunciation: String?,
        score: Int,
        duration: Int,
        dir: String
    ) {
        // Built before the launch. toFormFields drops a null studentPronunciation, so only the
        // other four fields are sent then. The score goes as total_score here, not as score as in
        // uploadExerciseLog.
        val fields = linkedMapOf<String, Any?>(
            "word_id" to courseWordId,
            "evaluate_html" to studentPronunciation,
            "total_score" to score,
            "record_duration" to duration,
            "record_file" to dir
        )
        viewModelScope.launch {
            _uploadCollectPractiseLog.value =
                repository.callSafety { api.postCollectWordPractiseLog(fields.toFormFields()).carryOut() }
        }
    }

    fun postCollectResourcePractiseLog(
        courseSentenceId: String,
        studentPronunciation: String?,
        originResult: String?,
        accuracyScore: Int,
        fluencyScore: Int,
        integrityScore: Int,
        score: Int,
        originalEvaluatingText: String,
        duration: Int,
        dir: String,
        xmlDir: String
    ) {
        // Only evaluate_html and evaluate_origin can be null and left out; the other nine fields
        // are always sent.
        val fields = linkedMapOf<String, Any?>(
            "sentence_id" to courseSentenceId,
            "evaluate_html" to studentPronunciation,
            "evaluate_origin" to originResult,
            "accuracy_score" to accuracyScore,
            "fluency_score" to fluencyScore,
            "integrity_score" to integrityScore,
            "total_score" to score,
            "evaluate_text" to originalEvaluatingText,
            "record_duration" to duration,
            "record_file" to dir,
            "xml_file" to xmlDir
        )
        // Results of resource and word uploads land in the same LiveData, as with favourites.
        viewModelScope.launch {
            _uploadCollectPractiseLog.value =
                repository.callSafety { api.postCollectResourcePractiseLog(fields.toFormFields()).carryOut() }
        }
    }
    // endregion

    // region translation
    private val _translateResult = MutableLiveData<KResult<TranslateEntity>>()
    val translateResult: LiveData<KResult<TranslateEntity>> = _translateResult

    /** Translates [text] from language [from] to [to] (codes such as "zh", "en"). */
    fun translate(from: String, to: String, text: String) {
        viewModelScope.launch {
            // Overlapping calls both write translateResult, and whichever finishes last stays as
            // its value.
            _translateResult.value = repository.callSafety { api.translate(from, to, text).carryOut() }
        }
    }

    private val _pinyinResult = MutableLiveData<KResult<PinyinSpellEntity>>()
    val pinyinResult: LiveData<KResult<PinyinSpellEntity>> = _pinyinResult

    fun composePinyin(text: String) {
        viewModelScope.launch {
            // Same shape as translate: the newest finished request sets pinyinResult.
            _pinyinResult.value = repository.callSafety { api.composePinyin(text).carryOut() }
        }
    }

    private val _splitString = MutableLiveData<KResult<SplitStringEntity>>()
    val splitString: LiveData<KResult<SplitStringEntity>> = _splitString

    /** Cuts [text] into clauses with their pinyin. */
    fun splitString(text: String) {
        // splitString names both this method and its LiveData field; Kotlin allows this because
        // one is a function and the other a property.
        viewModelScope.launch {
            _splitString.value = repository.callSafety { api.splitString(text).carryOut() }
        }
    }
    // endregion

    // region speech services
    /** The signed address of the speech recognizer for [language]. */
    fun getIATAuthUrl(language: String): LiveData<KResult<AuthUrlEntity>> = liveData {
        // Returns a new LiveData per call. The liveData builder starts the request once it gets an
        // active observer, so nothing is sent if nobody observes it.
        emit(repository.callSafety { api.getIATAuthUrl(language).carryOut() })
    }

    private val _ttsAuthUrl = MutableLiveData<KResult<AuthUrlEntity>>()
    /** The latest synthesizer address (loaded by [getTTSAuthUrl]). */
    val ttsAuthUrl: LiveData<KResult<AuthUrlEntity>> = _ttsAuthUrl

    /**
     * Unlike getIATAuthUrl, every call writes the shared ttsAuthUrl and returns that same object.
     */
    fun getTTSAuthUrl(): LiveData<KResult<AuthUrlEntity>> {
        viewModelScope.launch {
            _ttsAuthUrl.value = repository.callSafety { api.getTTSAuthUrl().carryOut() }
        }
        return ttsAuthUrl
    }
    // endregion

    /** Changes the account's password, checked against the old one, by the server. */
    fun resetPwdByOld(oldPwd: String, newPwd: String): LiveData<KResult<String>> = liveData {
        // Returns a fresh LiveData each time, so a retry after a failure is a new call that must
        // be observed afresh.
        emit(repository.callSafety { api.resetPwdByOld(oldPwd, newPwd).carryOut() })
    }

    /**
     * Every direct API call in this class finishes here, passing false as carryOutResponse's
     * second argument, where getResourceListByType uses its default.
     */
    private fun <T> BaseResponse<T>.carryOut(): KResult<T> = repository.carryOutResponse(this, false)
}
