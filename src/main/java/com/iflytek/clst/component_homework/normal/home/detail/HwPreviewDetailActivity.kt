/*
 * Shows one homework's header and its topic list, and opens a tapped topic once its resources are
 * on disk. The view model's detailList fills the header and the adapter. A tapped mock-exam topic
 * is downloaded by ResourceDownloader and opened through QuestionRouter. Any other topic asks the
 * view model for download info through setTopicId; downloadInfo then starts
 * ResourceStatusCheckUtils.check with this activity as the status callback, and allProcessDown
 * ends in jump. The mCurrent fields carry the tapped topic across these asynchronous steps, so
 * they are written before each request and read when its result arrives.
 */
package com.iflytek.clst.component_homework.normal.home.detail

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.databinding.HwActivityPreviewDetailBinding
import com.iflytek.clst.component_homework.normal.home.CommonResInfoApiEntity
import com.iflytek.clst.component_homework.normal.home.HwHomeViewModel
import com.iflytek.clst.component_homework.normal.home.HwPreviewDetailApiEntity
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.pinyin.challenge.PinyinChallengeActivity
import com.iflytek.clst.component_homework.normal.subject.pinyin.challenge.PinyinChallengeResultActivity
import com.iflytek.clst.component_homework.normal.subject.pinyin.practice.PinyinPracticeActivity
import com.iflytek.clst.component_homework.normal.subject.pinyin.practice.PinyinPracticeResultActivity
import com.iflytek.clst.component_homework.normal.subject.selfset.SelfSetSentenceActivity
import com.iflytek.clst.component_homework.normal.subject.selfset.SelfSetSentenceResultActivity
import com.iflytek.clst.component_homework.normal.subject.skillup.dialogchallenge.SuDialogChallengeActivity
import com.iflytek.clst.component_homework.normal.subject.skillup.dialogchallenge.SuDialogChallengeResultActivity
import com.iflytek.clst.component_homework.normal.subject.skillup.passage.HwSuPassageActivity
import com.iflytek.clst.component_homework.normal.subject.skillup.passage.HwSuPassageResultActivity
import com.iflytek.clst.component_homework.normal.subject.skillup.sentence.HwSuSentenceActivity
import com.iflytek.clst.component_homework.normal.subject.skillup.sentence.HwSuSentenceResultActivity
import com.iflytek.clst.component_homework.normal.subject.skillup.word.HwSuWordActivity
import com.iflytek.clst.component_homework.normal.subject.skillup.word.HwSuWordResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.choice.TBChoiceQuestionActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.choice.TBChoiceQuestionResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.comprehension.TBReadingComprehensionActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.comprehension.TBReadingComprehensionResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.copychar.TBCopyCharActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.copychar.TBCopyCharResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.dialogchallenge.TBDialogChallengeActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.dialogchallenge.TBDialogChallengeResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.literacy.practice.LiteracyPracticeActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.literacy.practice.LiteracyPracticeResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.matching_line.TBMatchingLineActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.matching_line.TBMatchingLineResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.passage.TBPassageActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.passage.TBPassageResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.sentence.TBSentenceActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.sentence.TBSentenceResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.sentence.rsc.RscPracticeActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.sentence.rsc.RscPracticeResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.sequence.TBSequencingSentencesActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.sequence.TBSequencingSentencesResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.sequence.sentence.TBYXSequenceSentenceActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.sequence.sentence.TBYXSequenceSentenceResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.sequence.word.TBYXSequenceWordActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.sequence.word.TBYXSequenceWordResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.sets_of_question.choice_sentence.TBChoiceSentencesSetsActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.sets_of_question.choice_sentence.TBChoiceSentencesSetsResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.word.TBWordTZGActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.word.TBWordTZGResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.yx.choice_question.TBYXChoiceQuestionActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.yx.choice_question.TBYXChoiceQuestionResultActivity
import com.iflytek.clst.component_homework.normal.subject.word_study.HwWordStudyActivity
import com.iflytek.clst.component_homework.normal.subject.word_study.HwWordStudyResultActivity
import com.iflytek.clst.component_homework.normal.utils.HwInjectUtils
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.MockTypes
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionResourceHelper
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.clst.question.QuestionSymbol
import com.iflytek.clst.question.ResourceDownloader
import com.iflytek.clst.question.SceneTypes
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.constants.mappingDir
import com.iflytek.library_business.dialog.DownloadingDialog
import com.iflytek.library_business.download.DownloadResEntity
import com.iflytek.library_business.download.ResourceStatusCheckUtils
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.BasePathUtils
import com.iflytek.library_business.utils.ResourceManager
import com.iflytek.library_business.utils.isFastClick
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.jeremyliao.liveeventbus.LiveEventBus
import com.liulishuo.okdownload.DownloadContext
import java.io.File

/**
 * Acts as its own download listener: the ResourceStatusCheckUtils callbacks below drive the
 * progress dialog, and the last one, allProcessDown, opens the topic.
 */
class HwPreviewDetailActivity : BaseActivity(), ResourceStatusCheckUtils.OnDownloadStatusCallback {

    /**
     * Read from the intent in initParams, with 0 when the extra is absent; sent to the view model
     * and copied into the params of every screen jump opens.
     */
    var mHomeworkId: Int = 0

    /**
     * Sent together with the homework id to setParams; startHwPreviewDetailActivity and initParams
     * both default it to 0.
     */
    var mMsgId: Int = 0

    /**
     * Assigned in initParams; initData observes it, so initParams must have run before initData.
     */
    private lateinit var mViewModel: HwHomeViewModel

    /**
     * The adapter always gets a copy of mDataList made with toMutableList, so changes to one list
     * do not reach the other.
     */
    private val mAdapter: HwPreviewDetailAdapter = HwPreviewDetailAdapter()
    /**
     * Topics from the last successful load that had any topics; a tapped position indexes into
     * this list, not into the adapter's copy.
     */
    private val mDataList: MutableList<HwPreviewDetailApiEntity.Topic> = arrayListOf()
    private lateinit var mBinding: HwActivityPreviewDetailBinding

    /**
     * Shown by fetchDownloadInfo and hidden as soon as downloadInfo emits, whether that result is
     * a success or a failure.
     */
    private val mLoadingDialog by lazy { CommonLoadingDialog() }
    /**
     * -1 means no topic has been tapped yet; getOrNull then returns null, so checkRes,
     * fetchDownloadInfo and jump do nothing.
     */
    private var mCurrentPos = -1
    /**
     * Makes handleResult use setList instead of setNewInstance; onRestart and the refresh bus
     * event set it to true.
     */
    private var mIsRefresh = false
    /**
     * Comes from downloadStart; the dialog's cancel listener stops all tasks in it, and it stays
     * null until a download has started.
     */
    private var mCurrentDownloadContext: DownloadContext? = null
    private var mCurrentHwExpired = false
    /**
     * Taken from the latest successful download info; it builds the resource directory and becomes
     * resourceCode in jump's params.
     */
    private var mCurrentResourceCode = ""
    /**
     * topic_type of the tapped topic; it picks the base extraction path in getExtractResourceDir
     * and the group of screens in jump.
     */
    private var mCurrentType = ""
    /**
     * resource_type of the tapped topic; it is passed to mappingDir and selects the screen inside
     * the "pinyin", "book" and "skillup" groups.
     */
    private var mResourceType = 0
    /**
     * Resource block of the latest successful download info; null until one arrives, and both path
     * helpers return "" while it is null.
     */
    private var mCurrentDownloadResource: CommonResInfoApiEntity.Resource? = null
    /**
     * Created in initView; dismissProgressDialog checks isInitialized because onDestroy calls it
     * too.
     */
    private lateinit var mDownloadDialog: DownloadingDialog
    /**
     * Lazy because only "examination_emulation" topics use it.
     */
    private val resourceManager: ResourceDownloader by lazy { ResourceDownloader() }

    companion object {
        private const val TAG = "HwPreviewDetailActivity"
        const val HOMEWORK_ID = "homework_id"
        const val MSG_ID = "msg_id"
        /**
         * The msgId default of 0 matches the default that initParams uses when reading the extra.
         */
        fun startHwPreviewDetailActivity(activity: Activity, homeworkId: Int, msgId: Int = 0) {
            val intent = Intent(activity, HwPreviewDetailActivity::class.java)
            intent.putExtra(HOMEWORK_ID, homeworkId)
            intent.putExtra(MSG_ID, msgId)
            activity.startActivity(intent)
        }
    }


    override fun initParams() {
        // Injection runs first, and then the two ids are read straight from the intent extras.
        ARouter.getInstance().inject(this)
        mHomeworkId = intent.getIntExtra(HOMEWORK_ID, 0)
        mMsgId = intent.getIntExtra(MSG_ID, 0)
        // Built with the factory from HwInjectUtils; the provider returns the same view model for
        // this activity while it lives.
        mViewModel =
            ViewModelProvider(
                this,
                HwInjectUtils.provideHwHomeViewModelFactory()
            ).get(HwHomeViewModel::class.java)
    }

    override fun initView() {
        setTopBarTitle(R.string.hw_homework_details)
        // The layout is inflated here but only put on screen by showContent in handleResult; until
        // then showLoading stands in for it.
        mBinding = HwActivityPreviewDetailBinding.inflate(layoutInflater)

        mBinding.detailRv.run {
            adapter = mAdapter
            // With no item animator, replacing the list on a refresh redraws the rows without
            // change animations.
            itemAnimator = null
            isNestedScrollingEnabled = false
            // Gap between rows: 10dp converted to pixels.
            addItemDecoration(SpaceVerticalDecoration(dp2pxInt(10f)))
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            // 防止多次点击跳转多次
            if (isFastClick()) {
                return@setOnItemClickListener
            }
            // Each tap that gets past the fast-click guard goes through the expiry check and
            // routing in itemClick.
            itemClick(position)
        }
        mDownloadDialog = DownloadingDialog()
        // Cancel stops every task of the running DownloadContext and closes the dialog; before
        // downloadStart the context is null, so only the dialog closes.
        mDownloadDialog.setCancelListener {
            mCurrentDownloadContext?.run { ResourceStatusCheckUtils.stopAllTask(this) }
            dismissProgressDialog()
        }
        // The loading state stays until the first detail result calls showContent, showEmpty or
        // showError.
        showLoading()
    }

    /**
     * Routes a tapped topic. It blocks only a topic that is expired and not completed:
     * is_expired=1 with is_completed=0 shows a toast, but is_expired=1 with is_completed=1 still
     * opens, so the result can be seen.
     */
    private fun itemClick(position: Int) {
        val t = mDataList[position]
        if (t.is_expired == 1 && t.is_completed != 1) {
            toast(R.string.hw_task_expired_hint)
            return
        }
        // The position is stored before any asynchronous work, since checkRes, fetchDownloadInfo
        // and jump find the topic again by this index in later callbacks.
        mCurrentPos = position
        // Mock-exam topics skip the download-info request. The paper is fetched from resourceUrl
        // into "/hsk", keyed by paper_id and version, and the lambda then opens the paper. A blank
        // url returns without any message.
        if (t.topic_type == "examination_emulation") {
            if (t.resourceUrl.isNullOrBlank()) {
                return
            }
            resourceManager.startDownload(
                this, t.resourceUrl,
                "/hsk",
                t.paper_id, t.version
            ) {
                // A completed exam opens the report and an unfinished one opens the answer screen;
                // both build the level name from hsk_level, so 3 gives "HSK3" and null gives
                // "HSK".
                if (t.is_completed == 1) {
                    QuestionRouter.openReport(
                        QuestionParams(
                            logicType = LogicTypes.MockHomework.type,
                            sceneType = SceneTypes.Report.type,
                            levelName = "HSK${t.hsk_level ?: ""}",
                            paperId = t.paper_id,
                            mockType = MockTypes.HSK.type,
                            examId = t.examination_id?.toString(),
                            homeworkId = mHomeworkId,
                            isShowErrorQuestion = true
                        )
                    )
                } else {
                    QuestionRouter.openAnswer(
                        QuestionParams(
                            logicType = LogicTypes.MockHomework.type,
                            sceneType = SceneTypes.Answer.type,
                            levelName = "HSK${t.hsk_level ?: ""}",
                            paperId = t.paper_id,
                            mockType = MockTypes.HSK.type,
                            examId = t.examination_id?.toString(),
                            homeworkId = mHomeworkId,
                            isShowErrorQuestion = true
                        )
                    )
                }
            }
            return
        }
        // Every other topic type takes the download-info path through checkRes.
        checkRes()
    }

    override fun initData() {
        // Observed only so that the returned LiveData is active; the values it emits are ignored.
        mViewModel.updateReview(mHomeworkId).observe(this, Observer {})
        // A Success fills the page; any other KResult shows the error page.
        mViewModel.detailList.observe(this, Observer {
            when (it) {
                is KResult.Success -> {
                    handleResult(it.data)
                }
                else -> {
                    showError()
                }
            }
        })
        // Asks for this homework's details; onRestart and the refresh event repeat the same call
        // to reload.
        mViewModel.setParams(mHomeworkId, mMsgId)
        // A result page posts this when its topic's state changed (e.g. handed in again).
        LiveEventBus.get("hw_msg_key_fresh_preview_detail", NoneParamsMsgEvent::class.java).observe(this) {
            mIsRefresh = true
            mViewModel.setParams(mHomeworkId, mMsgId)
        }
        // Answers the setTopicId call made in fetchDownloadInfo and hands the resource to
        // beginDownload.
        mViewModel.downloadInfo.observe(this, Observer {
            mLoadingDialog.hideDialog()
            when (it) {
                is KResult.Success -> {
                    val resource = it.data.resource
                    // Both values are stored before the path is computed, because
                    // getExtractResourceDir reads mCurrentDownloadResource.
                    mCurrentResourceCode = resource.resource_code
                    mCurrentDownloadResource = resource
                    // The path from QuestionResourceHelper is tried first and the local rules are
                    // the fallback. A resource_type_code that is not a number is passed as 0.
                    val extractPath =
                        QuestionResourceHelper.getExtractDir(
                            resource.topic_type,
                            resource.resource_code,
                            resource.resource_type_code.toIntOrNull() ?: 0
                        )
                            ?: getExtractResourceDir()
                    // Blank only when the fallback runs and the resource lacks a code or a file
                    // name; the download is then skipped.
                    if (extractPath.isBlank()) return@Observer toast("未知类型的资源")
                    // Only the topic's own package is requested here, so needCommonPackage keeps
                    // its false default.
                    beginDownload(
                        extractPath,
                        resource.resource_code,
                        resource.resource_zip_file_url,
                        resource.resource_version
                    )
                }
                else -> {
                    // A failed info request only shows a toast; mCurrentPos stays set, so the next
                    // tap starts the whole check again.
                    toast(R.string.common_str_check_net)
                }
            }
        })
    }

    /**
     * Directory passed as dirPath when QuestionResourceHelper gives none. For the "default"
     * mapping both branches give comm_res/<code>: when code equals file name the base is comm_res
     * plus the code, and otherwise the base already ends in the code. For any other mapping the
     * result is the base path followed by /<code>.
     */
    private fun getExtractResourceParentDir(): String {
        val extractResourceDir = getExtractResourceDir()
        // A missing code or file name makes the result "", in the same way as
        // getExtractResourceDir.
        val fileName = mCurrentDownloadResource?.resource_code ?: return ""
        val zipName = mCurrentDownloadResource?.resource_file_name ?: return ""
        val resType = mappingDir(mResourceType)
        if (resType == "default" && fileName != zipName) {
            return extractResourceDir
        }
        return File(extractResourceDir, fileName).absolutePath
    }

    /**
     * Where the topic's zip is unpacked. The "default" mapping of mResourceType uses comm_res,
     * plus the code when the code differs from the file name. Otherwise the path follows
     * mCurrentType: "hskWord" and "skillup" share one base, and any type not listed, such as
     * "selfSet", uses the homework base.
     */
    private fun getExtractResourceDir(): String {
        val fileName = mCurrentDownloadResource?.resource_code ?: return ""
        val zipName = mCurrentDownloadResource?.resource_file_name ?: return ""
        val resType = mappingDir(mResourceType)

        if (resType == "default") {
            return if (fileName == zipName) {
                ResourceManager.getResourceDir("comm_res")
            } else {
                ResourceManager.getResourceDir("comm_res/$fileName")
            }
        }
        when (mCurrentType) {
            "pinyin" -> {
                return HwPathUtils.PY_MAIN_MODULE_RES_BASE_PATH(resType)
            }
            "book" -> {
                return HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_BASE_PATH(resType)
            }
            "hskWord" -> {
                return HwPathUtils.SU_SKILLUP_MAIN_MODULE_RES_BASE_PATH(resType)
            }
            "skillup" -> {
                return HwPathUtils.SU_SKILLUP_MAIN_MODULE_RES_BASE_PATH(resType)
            }
        }
        return HwPathUtils.HW_MAIN_MODULE_RES_BASE_PATH(resType)
    }

    /**
     * Each header line is label, a full-width colon, then the value. When topics is null or empty
     * the page shows the empty state and mDataList keeps its previous content.
     */
    private fun handleResult(data: HwPreviewDetailApiEntity) {
        val sendSource =
            getText(R.string.hw_sendsource).toString() + "：" + data.info.send_source
        val publishTime = getText(R.string.hw_publish_time).toString() + "：" + data.info.publish_at
        val closeTime = getText(R.string.hw_close_time).toString() + "：" + data.info.closing_at
        mBinding.title.text = data.info.homework_title
        mBinding.publishTimeTv.text = publishTime
        mBinding.closeTimeTv.text = closeTime
        mBinding.sendSourceTv.text = sendSource
        val topics = data.topics
        if (!topics.isNullOrEmpty()) {
            // The list is replaced, not appended to, so positions always match the latest load.
            mDataList.run {
                clear()
                addAll(topics)
            }
            // A refresh updates the adapter with setList and the first load uses setNewInstance;
            // both receive a fresh copy of mDataList.
            if (mIsRefresh) {
                mIsRefresh = true
                mAdapter.setList(mDataList.toMutableList())
            } else {
                mAdapter.setNewInstance(mDataList.toMutableList())
            }
            // Puts the inflated layout on screen in place of the loading or error state.
            showContent(mBinding.root)
        } else {
            showEmpty()
        }
    }

    /**
     * Reloads whenever the user comes back, for example from a topic screen, so completion and
     * expiry marks are current.
     */
    override fun onRestart() {
        super.onRestart()
        mIsRefresh = true
        mViewModel.setParams(mHomeworkId, mMsgId)
    }

    /**
     * Runs on every stop, including when a topic screen opens, and tells the list screen through
     * the bus to refresh.
     */
    override fun onStop() {
        super.onStop()
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_list").post(NoneParamsMsgEvent)
    }

    /**
     * Copies the tapped topic's type, resource type and expiry into the current fields, then
     * requests its download info; an index out of range does nothing.
     */
    private fun checkRes() {
        val topic = mDataList.getOrNull(mCurrentPos)
        topic?.run {
            mCurrentType = topic_type
            mResourceType = resource_type
            mCurrentHwExpired = is_expired == 1
            fetchDownloadInfo()
        }
    }

    /**
     * The loading dialog opens before setTopicId, and the downloadInfo observer closes it when the
     * answer arrives.
     */
    private fun fetchDownloadInfo() {
        mLoadingDialog.showDialog(supportFragmentManager)
        val t = mDataList.getOrNull(mCurrentPos)
        t?.run { mViewModel.setTopicId(t.topic_id) }
    }

    /**
     * Builds the list of packages for ResourceStatusCheckUtils.check; an optional common package
     * goes first and the topic's own zip last. The zip is saved as <extractPath>/<resCode>.zip, so
     * "/a/res" with code "r1" gives "/a/res/r1.zip". Progress and results come back through the
     * callbacks below.
     */
    private fun beginDownload(
        extractPath: String,
        resCode: String,
        resUrl: String,
        resVer: Int,
        needCommonPackage: Boolean = false,
        commonCode: String = "",
        commonUrl: String = "",
        commonVer: Int = 0
    ) {
        val localFilePath = "$extractPath/$resCode.zip"
        // Checked after the zip path is built; an empty extractPath stops here with a toast.
        if (extractPath == "") {
            toast("Unknown task type.")
            return
        }
        val entities = mutableListOf<DownloadResEntity>()
        if (needCommonPackage) {
            val commonPath = BasePathUtils().CM_COMMON_RES_ZIP_PATH(commonCode)
            val commomUnzipDir = BasePathUtils().CM_COMMON_RES_BASE_PATH()
            entities.add(
                DownloadResEntity(
                    commonUrl, commonPath, commomUnzipDir,
                    false, commonCode, commonVer, 1
                )
            )
        }
        entities.add(
            DownloadResEntity(
                resUrl, localFilePath, extractPath,
                false, resCode, resVer, 2
            )
        )
        // This activity is both the context and the listener, so allProcessDown and jump run after
        // the last step completes.
        ResourceStatusCheckUtils.check(this, entities, this)
    }

    /**
     * Forwards the progress value to the dialog as it is.
     */
    override fun downloadProgress(currentProgress: Int) {
        mDownloadDialog.setProgress(currentProgress)
    }

    /**
     * A download error closes the dialog and shows a toast; there is no retry, and tapping again
     * starts over.
     */
    override fun downloadError() {
        dismissProgressDialog()
        toast(R.string.bus_download_error)
    }

    override fun downloadCancel() {
        dismissProgressDialog()
    }

    /**
     * The context is kept so that the dialog's cancel button can stop these tasks.
     */
    override fun downloadStart(context: DownloadContext) {
        mCurrentDownloadContext = context
        mDownloadDialog.showDialog(supportFragmentManager)
    }

    override fun downloadFinished() {
    }

    override fun unZipping() {
        // Switches the dialog to status 2 when extraction begins.
        mDownloadDialog.setStatus(2)
    }

    override fun unZipCompleted() {
    }

    /**
     * An extraction failure shows a toast and closes the dialog, so jump does not run.
     */
    override fun unZipError() {
        toast(R.string.bus_unzip_error)
        dismissProgressDialog()
    }

    /**
     * The only path into jump for downloaded topics: the dialog closes first, then the topic
     * opens.
     */
    override fun allProcessDown() {
        dismissProgressDialog()
        jump()
    }

    /**
     * Opens the screen for the topic at mCurrentPos. It first rejects unsupported content, then
     * tries QuestionRouter, and otherwise picks a local screen by mCurrentType and mResourceType.
     */
    private fun jump() {
        val t = mDataList.getOrNull(mCurrentPos)
        t?.run {
            val isCompleted = is_completed == 1// 是否已提交
            val isExpired = is_expired == 1// 是否过期
            val resourceId = resource_id
            val topicType = topic_type
            /**
             * 根据接口返回topic_type字段，判断是自设置句型还是自设置开放性问题
             */
            val questionSymbol = when (topicType) {
                // A topic_type equal to the code of one of the two self-set symbols selects that
                // symbol; every other topic takes its symbol from resource_type.
                QuestionSymbol.Symbol_1000_selfSet.code.toString() -> QuestionSymbol.Symbol_1000_selfSet
                QuestionSymbol.Symbol_1001_selfSetOpen.code.toString() -> QuestionSymbol.Symbol_1001_selfSetOpen
                else -> QuestionSymbol.from(resource_type)
            }
            // Without download info the version counts as 0 and passes the version check below.
            val questionVersion = mCurrentDownloadResource?.question_version ?: 0
            // A symbol that homework does not support, or a question_version above the constant,
            // shows a message with a site chosen by region instead of opening; a region not listed
            // gets the same site as China.
            if (!questionSymbol.supportByHomework || questionVersion > 20220530) {
                val region = AppConfigManager.region
                val msg = com.iflytek.ksf.component.getString(R.string.hw_not_support_msg) +
                        if (region == Region.China) {
                            "https://student-site.example/"
                        } else if (region == Region.Foreign) {
                            "https://intl-site.example/index.html"
                        } else if (region == Region.JpHb) {
                            "https://intl-site.example/jp"
                        } else {
                            "https://student-site.example/"
                        }
                // The dialog can be dismissed, and its confirm button only closes it.
                MaterialDialog(this@HwPreviewDetailActivity).apply {
                    message(text = msg)
                    cancelable(true)
                    positiveButton(R.string.base_confirm) { it.dismiss() }
                }.show()
                return
            }

            // Same order as for extraction: the helper's directory first, then
            // getExtractResourceParentDir.
            val resDir = QuestionResourceHelper.getResDir(
                topicType, mCurrentResourceCode,
                mCurrentDownloadResource?.resource_type_code?.toIntOrNull() ?: 0
            ) ?: getExtractResourceParentDir()
            // QuestionRouter gets the first chance; the file it reads is resource_file_name with
            // ".json" added.
            val openingOk = QuestionRouter.openAnswer(
                QuestionParams(
                    logicType = LogicTypes.HomeWork.type,
                    resourceId = resourceId,
                    resourceCode = mCurrentResourceCode,
                    dirPath = resDir,
                    topicId = topic_id,
                    homeworkId = mHomeworkId,
                    fileName = "${mCurrentDownloadResource?.resource_file_name}.json",
                    questionTypeCode = questionSymbol.code,
                    completed = isCompleted,
                    isExpired = isExpired
                )
            )

            // When the router opened a screen, the local screens below are skipped.
            if (openingOk) return

            // Shared by every local screen: feedback is on only when the topic has not expired,
            // and the title comes from third_name.
            val commonParams = HwCommonJumpParams(
                resourceId = resourceId,
                resourceCode = mCurrentResourceCode,
                topicId = topic_id,
                homeworkId = mHomeworkId,
                isExpired = isExpired,
                mIsPracticed = false,
                title = third_name,
                supportFeedback = !(isExpired)
            )
            // Inside each group, a completed topic opens its result screen and an unfinished one
            // opens the practice screen. A resource type a group does not list opens nothing and
            // shows no message; only an unknown topic type shows a toast.
            when (mCurrentType) {
                "pinyin" -> {
                    // Pinyin handles only resource types 5 and 10.
                    when (mResourceType) {
                        5 -> {
                            if (isCompleted) {
                                PinyinChallengeResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                PinyinChallengeActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }
                        10 -> {
                            if (isCompleted) {
                                PinyinPracticeResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                PinyinPracticeActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }
                    }
                }
                "book" -> {
                    when (mResourceType) {
                        3 -> {
                            if (isCompleted) {
                                TBWordTZGResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                TBWordTZGActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }
                        4 -> {
                            if (isCompleted) {
                                TBSentenceResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                TBSentenceActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }
                        6 -> {
                            if (isCompleted) {
                                TBPassageResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                TBPassageActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }

                        13 -> {
                            if (isCompleted) {
                                TBCopyCharResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                TBCopyCharActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }

                        14 -> {
                            if (isCompleted) {
                                TBDialogChallengeResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                TBDialogChallengeActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }

                        15 -> {
                            if (isCompleted) {
                                TBReadingComprehensionResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                TBReadingComprehensionActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }

                        16 -> {
                            if (isCompleted) {
                                TBSequencingSentencesResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                TBSequencingSentencesActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }

                        17 -> {
                            if (isCompleted) {
                                TBChoiceQuestionResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                TBChoiceQuestionActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }

                        // 19 opens the same pair of screens as 4.
                        19 -> {
                            if (isCompleted) {
                                TBSentenceResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                TBSentenceActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }

                        // 20 and 26 share one pair of screens.
                        20, 26 -> {
                            if (isCompleted) {
                                TBYXChoiceQuestionResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                TBYXChoiceQuestionActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }
                        22 -> {
                            if (isCompleted) {
                                TBYXSequenceWordResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                TBYXSequenceWordActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }
                        24 -> {
                            if (isCompleted) {
                                TBChoiceSentencesSetsResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                TBChoiceSentencesSetsActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }
                        25 -> {
                            if (isCompleted) {
                                TBYXSequenceSentenceResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                TBYXSequenceSentenceActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }

                        37 -> {
                            if (isCompleted) {
                                TBMatchingLineResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                TBMatchingLineActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }

                        55 -> {
                            if (isCompleted) {
                                LiteracyPracticeResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                LiteracyPracticeActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }

                        70 -> {
                            if (isCompleted) {
                                RscPracticeResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                RscPracticeActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }
                    }
                }
                "hskWord" -> {
                    // "hskWord" ignores the resource type and always uses the word-study screens.
                    if (isCompleted) {
                        HwWordStudyResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                    } else {
                        HwWordStudyActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                    }
                }
                "skillup" -> {
                    // Skill-up handles only resource types 4, 6, 9 and 14.
                    when (mResourceType) {
                        4 -> {
                            if (isCompleted) {
                                HwSuSentenceResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                HwSuSentenceActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }
                        6 -> {
                            if (isCompleted) {
                                HwSuPassageResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                HwSuPassageActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }
                        9 -> {
                            if (isCompleted) {
                                HwSuWordResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                HwSuWordActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }
                        14 -> {
                            if (isCompleted) {
                                SuDialogChallengeResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            } else {
                                SuDialogChallengeActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                            }
                        }
                    }
                }
                "selfSet" -> {
                    // "selfSet" ignores the resource type; both self-set symbols end up on these
                    // screens when the router declines.
                    if (isCompleted) {
                        SelfSetSentenceResultActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                    } else {
                        SelfSetSentenceActivity.startActivity(this@HwPreviewDetailActivity, commonParams)
                    }
                }
                else -> toast("Unsupported homework question type ")
            }
        }
    }

    /**
     * isInitialized guards the lateinit field, and isAdded skips a dialog that is not showing, so
     * calling this twice is harmless.
     */
    private fun dismissProgressDialog() {
        if (this::mDownloadDialog.isInitialized && mDownloadDialog.isAdded) {
            mDownloadDialog.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a download dialog that is still attached so that it does not outlive the
        // activity; running tasks are not stopped here.
        dismissProgressDialog()
    }
}
