/*
 * Supplies the data for the KO module's screens: AI courses, feature authorization, textbooks,
 * live classes, homework, study report, level tests and the daily sentence. Each feature exposes
 * its data as LiveData, in one of three ways. A private or trigger MutableLiveData can feed
 * switchMap, so every new trigger value runs one repository call again. A launched coroutine can
 * fill a private MutableLiveData that is exposed read-only. A liveData builder can call the
 * repository only once it is observed. The daily sentence path fetches a resource record, checks
 * or downloads its zip, and then parses the questions from the extracted folder.
 */
package com.iflytek.clst.component_ko.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.iflytek.clst.component_ko.entity.AcLessonDetail
import com.iflytek.clst.component_ko.entity.AvatarApiEntity
import com.iflytek.clst.component_ko.entity.EngineConfigEntity
import com.iflytek.clst.component_ko.entity.FuncAuthorizeData
import com.iflytek.clst.component_ko.entity.HomeAICourseEntity
import com.iflytek.clst.component_ko.entity.HwPreviewListApiEntity
import com.iflytek.clst.component_ko.entity.LiveMainListStatus
import com.iflytek.clst.component_ko.entity.LivingUrlApiEntity
import com.iflytek.clst.component_ko.entity.PaperDTO
import com.iflytek.clst.component_ko.entity.PaperEntity
import com.iflytek.clst.component_ko.entity.PushMsgNumData
import com.iflytek.clst.component_ko.entity.StudyReportUserEntity
import com.iflytek.clst.component_ko.entity.SuWordStudyPlanEntity
import com.iflytek.clst.component_ko.entity.TextbookAllResApiEntity
import com.iflytek.clst.component_ko.entity.TextbookCurrentTextbookApiEntity
import com.iflytek.clst.component_ko.entity.TextbookHomeMergedData
import com.iflytek.clst.component_ko.entity.TextbookUnitEntity
import com.iflytek.clst.component_ko.entity.WizardInfo
import com.iflytek.clst.component_ko.entity.WizardPostBody
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.QuestionResourceHelper
import com.iflytek.clst.question.QuestionTypes
import com.iflytek.library_business.download.DownloadResEntity
import com.iflytek.library_business.download.ResourceStatusCheckUtils
import com.iflytek.library_business.entity.LevelApiUserInfo
import com.iflytek.library_business.entity.LevelPaperApiEntity
import com.iflytek.library_business.extensions.liveDataOf
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.success

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// KO模块ViewModel
class KoViewModel : ViewModel() {

    /**
     * Read by liveClassList and liveDetail only when liveMsgId changes, so it must be set before
     * liveMsgId; it stays 0 until setLiveClassParams runs.
     */
    internal var liveClassId = 0

    /**
     * Created on first use by any method or observed builder below.
     */
    internal val repository by lazy { KoMainRepository() }

    //---- 评测地址------
    private val _evaluateAddress = MutableLiveData<KResult<EngineConfigEntity>>()
    /**
     * Filled by uploadWizardQuestion and read through getWizardResult.
     */
    private val _wizardResult = MutableLiveData<KResult<String>>()

    //----课程模块------
    internal val _aiCourseData = MutableLiveData<KResult<HomeAICourseEntity>>()
    /**
     * Holds either the course list or an Error whose exception carries the message from
     * loadAICourseData.
     */
    val aiCourseData: LiveData<KResult<HomeAICourseEntity>>
        get() = _aiCourseData

    /**
     * Has no initial value, so authorizeData emits nothing until loadAuthorizeData sets it.
     */
    private val authorizeDataTrigger = MutableLiveData<Unit>()
    /**
     * Each trigger builds a fresh liveData block, so every loadAuthorizeData call runs a new
     * fetch, and switchMap drops the source of the earlier one.
     */
    val authorizeData: LiveData<KResult<FuncAuthorizeData>> = authorizeDataTrigger.switchMap {
        liveData {
            emit(repository.fetchAuthorizeData())
        }
    }

    /**
     * Starts empty and is replaced only as a side effect of getPaperList returning non-null data.
     */
    val paperList = liveDataOf(emptyList<PaperEntity>())
    /**
     * Replaced by fetchWordStudyPlanData, and only on a successful response.
     */
    val wordStudyPlanList = liveDataOf(emptyList<SuWordStudyPlanEntity>())

    /**
     * Fetched when first observed and not refreshed by any method here.
     */
    val allBooks: LiveData<KResult<TextbookAllResApiEntity>> = liveData {
        emit(repository.fetchAllTextbooks())
    }

    private val loadTextBookInfoTrigger = MutableLiveData<Unit>()
    /**
     * Each loadTextbookInfo call swaps in the new LiveData that refreshTextbookData returns.
     */
    val textbookData: LiveData<TextbookHomeMergedData> = loadTextBookInfoTrigger.switchMap {
        refreshTextbookData()
    }

    val textbookId = MutableLiveData<Int>()
    /**
     * Every value set on textbookId, including a repeated id, builds a new block and so sends a
     * new select request.
     */
    val selectBookResult: LiveData<KResult<String>> = Transformations.switchMap(textbookId) {
        liveData {
            emit(repository.selectTextbook(it))
        }
    }

    /**
     * Both liveClassList and liveDetail switch on this value, so one change runs two requests with
     * the same id pair.
     */
    private val liveMsgId = MutableLiveData<Int>()
    val liveClassList: LiveData<LiveMainListStatus> = liveMsgId.switchMap {
        liveData {
            emit(repository.fetchLiveClassList(liveClassId, it))
        }
    }
    val liveDetail: LiveData<LiveMainListStatus> = liveMsgId.switchMap {
        liveData {
            emit(repository.fetchLiveDetail(liveClassId, it))
        }
    }

    //---- 作业模块-----
    private val unfinishedHwDataTrigger = MutableLiveData(Unit)
    /**
     * Both homework triggers start with Unit, so each list loads as soon as it is first observed;
     * updateHomeworkData re-fires one of them.
     */
    private val allHomeworkDataTrigger = MutableLiveData(Unit)

    val unFinishedHwList: LiveData<KResult<HwPreviewListApiEntity>> =
        unfinishedHwDataTrigger.switchMap {
            liveData {
                emit(repository.fetchUnfinishedHomework())
            }
        }
    val allHwList: LiveData<KResult<HwPreviewListApiEntity>> =
        allHomeworkDataTrigger.switchMap {
            liveData {
                emit(repository.fetchAllHomework())
            }
        }

    //------study report user--------
    private val _baseInfo = MutableLiveData<KResult<StudyReportUserEntity>>()

    private val _userLevelInfo = MutableLiveData<KResult<LevelApiUserInfo>>()

    private val _levelTestData = MutableLiveData<KResult<LevelPaperApiEntity>>()

    private val _avatarResult = MutableLiveData<KResult<AvatarApiEntity>>()

    private val _unReadMsgNum = MutableLiveData<KResult<PushMsgNumData>>()

    private val _levelDefaultResult = MutableLiveData<KResult<String>>()

    //daily sentence数据
    val dailyData: LiveData<List<QuestionEntity>> = liveData {
        // 调用repository给出的接口获取数据
        val result = repository.getDailySentenceResource()
        // A failed resource request yields an empty list, and no download is tried.
        if (result !is KResult.Success) {
            emit(emptyList())
            return@liveData
        }
        // The fields of the success payload give the resource code, zip URL and version for the
        // download step.
        val list = with(result.data) {
            suspendDownloadRes(
                resource_code,
                zip_file_url,
                resource_version
            )
        }
        // A download failure also ends here as an empty list, so observers cannot tell the two
        // failures apart.
        emit(list)
    }

    // fetch evaluate address
    fun fetchEvaluateAddress() {
        // Runs on the IO dispatcher, which is why postValue is used in place of setValue.
        viewModelScope.launch(Dispatchers.IO) {
            _evaluateAddress.postValue(repository.fetchEvaluateAddress())
        }
    }

    // fetch wizard question info
    fun getWizardInfo(): LiveData<KResult<WizardInfo>> = liveData {
        // Each call returns a new LiveData and starts its own request once observed.
        emit(repository.getWizardInfo())
    }

    fun getEvaluateAddress(): LiveData<KResult<EngineConfigEntity>> {
        return _evaluateAddress
    }

    fun uploadWizardQuestion(questionSubmit: WizardPostBody) {
        viewModelScope.launch(Dispatchers.IO) {
            _wizardResult.postValue(repository.uploadWizardQuestion(questionSubmit))
        }
    }

    fun getWizardResult(): LiveData<KResult<String>> {
        return _wizardResult
    }

    // 加载AICourseData~~
    fun loadAICourseData(tabId: Int) {
        // Launched on the main dispatcher; only the fetch moves to IO, so the results below can be
        // set with setValue.
        viewModelScope.launch {
            val courseResult = withContext(Dispatchers.IO) {
                repository.fetchAIFuncList(tabId)
            }
            courseResult.success {
                _aiCourseData.value = KResult.Success(it)
            }
            // Keeps only the error message, wrapped in a new Exception, so any cause held in the
            // original Error is lost.
            courseResult.fail { msg: KResult.Error ->
                _aiCourseData.value = KResult.Error(Exception(msg.errorMsg))
            }
        }
    }

    //加载AuthorizeData~~
    fun loadAuthorizeData() {
        // Must be called from the main thread, since setValue is used.
        authorizeDataTrigger.value = Unit
    }

    fun fetchLessonDetailData(lessonId: Int): LiveData<KResult<AcLessonDetail?>> =
        liveData {
            emit(repository.fetchLessonDetailData(lessonId))
        }

    fun getPaperList(mockType: Int = 1) = liveData<PaperDTO?> {
        // mockType defaults to 1 when the caller gives none.
        val data = repository.getExamList(mockType)
        // When data is null, paperList keeps its previous value and null is still emitted.
        data?.let {
            paperList.value = data.paperList
        }
        emit(data)
    }

    // --- word study plan 以及 下载数据~~
    fun fetchWordStudyPlanData() = liveData {
        val resp = repository.fetchSuWordStudyPlanData()
        resp.success {
            wordStudyPlanList.value = it.items
        }
        // Emits the raw response whether or not it succeeded.
        emit(resp)
    }


    // --- textbook 相关数据~~
    fun loadTextbookInfo() {
        loadTextBookInfoTrigger.value = Unit
    }

    private fun refreshTextbookData(): LiveData<TextbookHomeMergedData> {
        val data = MutableLiveData<TextbookHomeMergedData>()
        // Current textbook and units are fetched one after the other, not in parallel, and the
        // merged value is set once when both are done.
        viewModelScope.launch {
            val current = repository.fetchCurrentTextbook()
            val units = repository.fetchTextbookUnits()
            data.value = current.plus(units)
        }
        return data
    }

    //---- 作业模块操作-----
    fun updateHomeworkData(updateAll: Boolean = false) {
        // Re-fires exactly one of the two homework lists; false refreshes only the unfinished
        // list.
        if (updateAll) {
            allHomeworkDataTrigger.value = Unit
        } else {
            unfinishedHwDataTrigger.value = Unit
        }
    }


    fun setLiveClassParams(liveClassId: Int, liveMsgId: Int) {
        this.liveClassId = liveClassId
        // Setting liveMsgId last matters, because it starts both live requests, and they read
        // liveClassId at that moment; setValue also means a main-thread call.
        this.liveMsgId.value = liveMsgId
    }

    // live
    fun fetchLiveAddress(classId: Int): LiveData<KResult<LivingUrlApiEntity>> = liveData {
        emit(repository.fetchLivingAddress(classId))
    }

    fun fetchLiveCheckIn(classId: Int): LiveData<KResult<String?>> = liveData {
        emit(repository.fetchLiveCheckIn(classId))
    }

    // study report ---base info
    val baseInfo: LiveData<KResult<StudyReportUserEntity>> = _baseInfo

    fun fetchBaseInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on IO and posts the study-report base info, success or error alike.
            _baseInfo.postValue(repository.fetchSRBaseData())
        }
    }

    //user level info
    val userLevelInfo: LiveData<KResult<LevelApiUserInfo>> = _userLevelInfo

    fun fetchUserLevelInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            _userLevelInfo.postValue(repository.fetchUserLevelInfo())
        }
    }

    val levelTestData: LiveData<KResult<LevelPaperApiEntity>> = _levelTestData

    fun fetchTestPaperInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            _levelTestData.postValue(repository.fetchTestPaperInfo())
        }
    }

    val avatarResult: LiveData<KResult<AvatarApiEntity>> = _avatarResult

    fun uploadAvatar(path: String) {
        // Runs on the main dispatcher; postValue is used anyway, so the value arrives on a later
        // main-thread pass.
        viewModelScope.launch {
            val result = repository.uploadAvatar(path)
            _avatarResult.postValue(result)
        }
    }

    val unReadMsgNum: LiveData<KResult<PushMsgNumData>> = _unReadMsgNum

    fun fetchUnreadMsg() {
        viewModelScope.launch {
            val data = repository.fetchUnreadMsg()
            _unReadMsgNum.postValue(data)
        }
    }

    // 提交level paper default level
    fun setLevelTestDefaultLevel() {
        // Posts the repository's result for the default-level submission as it is, without
        // unwrapping it.
        viewModelScope.launch(Dispatchers.IO) {
            val data = repository.postLevelTestDefaultLevel()
            _levelDefaultResult.postValue(data)
        }
    }

    val levelDefaultResult: LiveData<KResult<String>> = _levelDefaultResult

    fun KResult<TextbookCurrentTextbookApiEntity>.plus(other: KResult<TextbookUnitEntity>)
            : TextbookHomeMergedData {
        // The merged flag follows only the current-textbook result. For example, Success current
        // with Error units gives (true, current, null), while Error current gives
        // TextbookHomeMergedData(false) whatever the units result is.
        return if (this is KResult.Success) {
            TextbookHomeMergedData(
                true,
                data,
                when (other) {
                    is KResult.Success -> {
                        other.data
                    }

                    else -> {
                        null
                    }
                }
            )
        } else {
            TextbookHomeMergedData(false)
        }
    }

    /**
     * Turns the callback-based resource check into a suspend call that resumes once, on success or
     * failure.
     */
    suspend fun suspendDownloadRes(
        resource_code: String,
        zip_file_url: String,
        resource_version: Int
    ): List<QuestionEntity> =
        suspendCoroutine { c ->
            val quesResCode = "daily${resource_code}"
            // The "daily" prefix keys both the folder and the zip name: resource_code "A1" gives
            // "dailyA1" and resDir/dailyA1.zip. A null folder throws, and the exception leaves the
            // call instead of resuming.
            val resDir = QuestionResourceHelper.getExtractDir(
                "",
                quesResCode,
                QuestionTypes.audioEvaluate.symbol.code
            ) ?: throw IllegalStateException("Can Not Find Dir")
            val zipFile = "$resDir/${quesResCode}.zip"
            // Passes one download entry, with isCover false, for the checker to verify or fetch
            // into resDir.
            ResourceStatusCheckUtils.check(
                resDataList = mutableListOf<DownloadResEntity>().apply {
                    DownloadResEntity(
                        url = zip_file_url,
                        localPath = zipFile,
                        resDir = resDir,
                        isCover = false,
                        resCode = quesResCode,
                        resVersion = resource_version,
                        2
                    ).apply { add(this) }
                },
                callback = object : ResourceStatusCheckUtils.OnDownloadStatusCallback {
                    override fun onSuccess() {
                        // Parses with the unprefixed resource_code, while the folder was resolved
                        // with the prefixed one.
                        c.resume(QuestionResourceHelper.parseQuestions(resDir, resource_code))
                    }

                    override fun onFailed(msg: String?) {
                        // The failure message is dropped; callers only see an empty list.
                        c.resume(emptyList())
                    }
                }
            )
        }

}
