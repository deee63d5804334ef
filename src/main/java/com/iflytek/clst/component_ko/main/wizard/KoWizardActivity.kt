/*
 * Runs a voice-guided onboarding wizard as a chat of bubbles. Wizard data loads through the view
 * model, and the record-audio permission is requested; if it is granted, the welcome audio plays.
 * Each later stage (questions, trial reading, result) is driven by Message objects whose what
 * value is a step code. handleMessage stores that code in mStep, and MyPlayerEventListener reads
 * it when each audio clip ends to choose the next stage, unless a one-shot audioPlayEndCallback is
 * pending. The lateinit fields askQuestion, practice and notify are filled only in initData's
 * success branch, before any step can run. Both skipping and finishing go through setInfo.
 */
package com.iflytek.clst.component_ko.main.wizard

import android.Manifest
import android.content.Context
import android.net.Uri
import android.os.Message
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoActivityWizardBinding
import com.iflytek.clst.component_ko.entity.WizardData
import com.iflytek.clst.component_ko.entity.WizardPostBody
import com.iflytek.clst.component_ko.helper.KoPathUtils
import com.iflytek.clst.question.EvaluateHelper
import com.iflytek.ksf.component.PermissionKt
import com.iflytek.ksf.component.getColor as getResColor
import com.iflytek.ksf.component.getString as getResString
import com.iflytek.ksf.component.onClick
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.OnPlayerEventListener
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.evaluate.chinese.SimpleResultCallback
import com.iflytek.library_business.evaluate.core.entity.EvaluateParams
import com.iflytek.library_business.evaluate.wrapper.SWEvaluateManager
import com.iflytek.library_business.extensions.AudioLifecycleDelegate
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity
import com.jeremyliao.liveeventbus.LiveEventBus

class KoWizardActivity : BaseActivity() {

    val mBinding: KoActivityWizardBinding by lazy { KoActivityWizardBinding.inflate(layoutInflater) }

    private val mViewModel by viewModels<KoWizardViewModel>()

    val mNewEvaluator = SWEvaluateManager()
    private val mAudioPlayer: EAudioUserManager by AudioLifecycleDelegate(this)

    /**
     * A tap replays audio only on user-side bubbles (itemType 2) that have a non-blank audioPath.
     * Answer bubbles have no audioPath, so tapping them does nothing; the recorded-reading bubble
     * gets mp3Url, or "" when that is null.
     */
    private val mBubbleAdapter by lazy {
        KoWizardBubbleListAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val entity = getItem(position)
                if (entity is KoWizardBubbleItem && entity.itemType == 2) {
                    if (entity.audioPath.isNotBlank()) {
                        startNewItem(AudioItem(entity.audioPath, Uri.parse(entity.audioPath), 2))
                    }
                }
            }
        }
    }

    /**
     * Holds the what of the last handled message. It starts at STEP_WELCOME so that the end of the
     * welcome audio triggers the MotionLayout transition. After STEP_RESULT, the end of an audio
     * clip starts no new step unless a callback is pending.
     */
    private var mStep = STEP_WELCOME

    /**
     * Step codes are used as Message.what values and compared against mStep in the player
     * listener.
     */
    companion object {
        private const val STEP_ASK = 200
        private const val STEP_PRACTISE = 300
        private const val STEP_RESULT = 400
        private const val STEP_WELCOME = 100
    }

    private val mLinearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this, RecyclerView.VERTICAL, false) }

    /**
     * mStep is assigned before branching, so even a message that falls through to another step
     * leaves mStep tracking the latest message handled.
     */
    override fun handleMessage(msg: Message) {
        mStep = msg.what
        when (msg.what) {
            STEP_ASK -> {
                mBinding.skipTv.visibility = View.VISIBLE
                // arg1 is the question index. It starts at 0 after the transition and is raised by
                // one on each answer. With three questions, arg1 = 3 is out of range and sends
                // STEP_PRACTISE instead.
                val index = msg.arg1
                if (index in askQuestion.indices) {
                    // 气泡  机器人的提问和选项
                    val item = askQuestion[index]
                    val text = item.content.text()
                    insertBubble(
                        KoWizardBubbleItem(
                            1,
                            content = text
                        )
                    )
                    val url = AppConfigManager.config.s3ResPrefixUrl + item.audio
                    startNewItem(AudioItem(url, Uri.parse(url), 2))

                    // Each option carries its question index and a Pair of question key and option
                    // key in extra. The answer listener reads these back to record the answer and
                    // to request the next question.
                    mBinding.optionSelectView.setSelectItemData(item.options.map {
                        CommonChoiceOptionEntity(content = it.content.text(), index = index, extra = Pair(item.key, it.key))
                    })
                } else {
                    handler.obtainMessage(STEP_PRACTISE).sendToTarget()
                }
            }

            STEP_PRACTISE -> {
                mBinding.skipTv.visibility = View.GONE
                mBinding.optionLayout.visibility = View.GONE
                // 气泡  开始阅读
                insertBubble(
                    KoWizardBubbleItem(
                        1,
                        content = getResString(R.string.ko_wizard_start_reading)
                    )
                )
                // The callback is armed before the start-reading prompt plays. When that prompt
                // ends, the callback clears itself and plays the practice audio. When that audio
                // ends, no callback is pending and mStep is STEP_PRACTISE, so the listener calls
                // startEvaluate.
                audioPlayEndCallback = {
                    audioPlayEndCallback = null
                    // 试读
                    insertBubble(
                        KoWizardBubbleItem(
                            1,
                            pyContent = PinyinTextHelper.convert(practice.content),
                            translator = practice.translate_obj.translation(),
                        )
                    )
                    val url = AppConfigManager.config.s3ResPrefixUrl + practice.audio_file
                    startNewItem(AudioItem(url, Uri.parse(url), 2))
                }
                val url = AppConfigManager.config.s3ResPrefixUrl + notify.start_read_audio
                startNewItem(AudioItem(url, Uri.parse(url), 2))

            }

            // Nothing happens unless obj is a ChineseEvaluateResultEntity, which startEvaluate's
            // success callback puts there.
            STEP_RESULT -> {
                // 测评结果
                (msg.obj as? ChineseEvaluateResultEntity)?.let { result ->
                    handlerResult(result)
                }
            }
        }
    }

    /**
     * One-shot hook for the end of the current audio. When it is set, onPlayFinished runs it
     * instead of the step logic, so each callback sets it back to null first.
     */
    var audioPlayEndCallback: (() -> Unit)? = null

    override fun initView() {
        ImmersionBar.with(this).navigationBarColor(R.color.common_white).statusBarDarkFont(true).init()
        mAudioPlayer.setOnPlayerEventListener(MyPlayerEventListener())
        mBinding.bubbleRv.let { rv ->
            rv.adapter = mBubbleAdapter
            rv.layoutManager = mLinearLayoutManager
            // bubbleList is empty here; bubbles are added later through insertBubble.
            mBubbleAdapter.setList(bubbleList)
        }

        mBinding.motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {

            }

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {

            }

            // Starts the questions at index 0 each time a transition completes. The transition is
            // started by the end of the welcome audio.
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                handler.obtainMessage(STEP_ASK).apply {
                    arg1 = 0
                    sendToTarget()
                }
            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {

            }
        })

        mBinding.optionSelectView.apply {
            initSelectRv {
                // Options are shown in a two-column grid with 15dp spacing; the item animator is
                // removed.
                layoutManager = GridLayoutManager(context, 2)
                addItemDecoration(GridSpacingItemDecoration(2, dp2pxInt(15f), false))
                itemAnimator = null
                KoWizardSelectAdapter().also {
                    adapter = it
                }
            }
            setSelectMode(2)
            // An answer is recorded only when extra is a Pair. The user's bubble is added without
            // scrolling, because the next question bubble, or the practice bubble, scrolls to the
            // new last item right after.
            setAnswerListener { _, item ->
                (item.extra as? Pair<*, *>)?.let {
                    options.answers.add(
                        WizardPostBody.Answer(it.first as String, it.second as String)
                    )
                }
                val bubbleItem = KoWizardBubbleItem(
                    2,
                    content = item.content
                )
                insertBubble(bubbleItem, false)
                this@KoWizardActivity.handler.obtainMessage(STEP_ASK).apply {
                    arg1 = item.index + 1
                    sendToTarget()
                }
            }
        }

        // Skip and the final start button both go straight to setInfo.
        mBinding.skipTv.onClick {
            setInfo()
        }

        mBinding.startRecord.onClick {
            startEvaluate()
        }

        // Retries loading. The observer registered in initData handles the new result.
        mBinding.netErrorIv.onClick {
            mViewModel.initData()
        }

        mBinding.startBtn.onClick {
            setInfo()
        }

    }

    /**
     * Acts only when the post succeeds with true. Clearing hasPermission stops onStop from opening
     * main a second time. No answers are stored as "", otherwise the whole options object is
     * stored as JSON. The Korean region coming from login goes to the level test; every other case
     * refreshes main, clears tourist mode and opens main. finishCurrent runs in both cases.
     */
    fun setInfo() {
        mViewModel.postWizardInfo().observe(this) {
            it.success {
                if (it){
                    hasPermission = false
                    val json = if (options.answers.isEmpty()) {
                        ""
                    } else {
                        Gson().toJson(options)
                    }
                    SharedPreferenceStorage.setWizardData(json)
                    if (AppConfigManager.region == Region.Ko && fromPageName == "login") {
                        KRouter.goLevelTest(fromPageName)
                    } else {
                        LiveEventBus.get<Any>("ON_MAIN_REFRESH").post(NoneParamsMsgEvent)
                        UserUtil.setTourist(false)
                        KRouter.goMain()
                        finish()
                    }
                    finishCurrent()
                }
            }
        }
    }

    var hasPermission = false

    /**
     * Ends recording 8000 ms after the evaluator connects and hides the wave view.
     */
    private val mStopRecordRunnable = Runnable {
        mNewEvaluator.stop()
        mBinding.waveView.visibility = View.INVISIBLE
    }

    /**
     * The observer is attached before initData is called, so the first load and every retry reach
     * it. On success, the lateinit fields are filled before the permission request. A denied
     * permission skips the wizard through setInfo. Failure shows the network error view, and
     * showContent runs in both cases.
     */
    override fun initData() {
        mViewModel.wizardData.observe(this) {
            it.success { data ->
                mBinding.netErrorRoot.visibility = View.GONE
                mNewEvaluator.easyInit(this)
                askQuestion = data.ask_quesions
                practice = data.practice
                notify = data.notify
                mBinding.wizardGuid.text = data.welcome.content.text()
                with(PermissionKt) {
                    withPermissionsResult(arrayOf(Manifest.permission.RECORD_AUDIO)) { result ->
                        if (result.grant) {
                            hasPermission = true
                            startNewItem(AudioItem(AppConfigManager.config.s3ResPrefixUrl + data.welcome.audio, Uri.parse(AppConfigManager.config.s3ResPrefixUrl + data.welcome.audio), 2))
                        } else {
                            setInfo()
                            hasPermission = false
                        }
                    }
                }
            }

            it.fail { _ ->
                mBinding.netErrorTv.setText(R.string.common_str_check_net)
                mBinding.netErrorRoot.visibility = View.VISIBLE
            }

            showContent(mBinding.root)
        }
        mViewModel.initData()
    }

    /**
     * Reading these before initData's success throws. The only readers are reached after the
     * welcome audio, which plays only after success.
     */
    lateinit var askQuestion: List<WizardData.AskQuestion>
    lateinit var notify: WizardData.Notify
    lateinit var practice: WizardData.Practice
    /**
     * Collects the answers picked in STEP_ASK. setInfo serializes it into the stored wizard data.
     */
    var options = WizardPostBody()

    /**
     * Shows the start button and adds two bubbles: one to replay the user's recording and one of
     * praise. It then plays the read-good audio. When that audio ends, the armed callback adds the
     * scored result bubble and a prompt, then plays the click-start audio. Tapping a word in the
     * result bubble plays its audio under the resource prefix.
     */
    private fun handlerResult(result: ChineseEvaluateResultEntity) {
        mBinding.waveView.visibility = View.GONE
        mBinding.startBtn.visibility = View.VISIBLE

        insertBubble(
            KoWizardBubbleItem(
                2,
                audioPath = result.mp3Url ?: "",
                content = getResString(R.string.ko_wizard_start_play)
            )
        )
        insertBubble(
            KoWizardBubbleItem(
                1,
                content = getResString(R.string.ko_wizard_good)
            )
        )
        audioPlayEndCallback = {
            audioPlayEndCallback = null
            val analysisResult = EvaluateHelper.parseAnalysis(result.evaluatedOriginResult, false)
            val evaluateReport = EvaluateHelper.toEvaluateReport(analysisResult)
            val bubbleItem = KoWizardBubbleResultItem(
                translation = practice.translate_obj.translation(),
                pinyinText = PinyinTextHelper.convert(result.renderedUploadText),
                totalScore = result.totalScore,
                report = evaluateReport,
                words = practice.words
            ) { audioPath->
                startNewItem(AudioItem(AppConfigManager.config.s3ResPrefixUrl+audioPath, Uri.parse(AppConfigManager.config.s3ResPrefixUrl+audioPath), 2))
            }
            insertBubble(bubbleItem)

            insertBubble(
                KoWizardBubbleItem(
                    1,
                    content = getResString(R.string.ko_wizard_start_evaluator)
                )
            )
            startNewItem(
                AudioItem(
                    AppConfigManager.config.s3ResPrefixUrl + notify.click_start_audio,
                    Uri.parse(AppConfigManager.config.s3ResPrefixUrl + notify.click_start_audio),
                    2
                )
            )
        }

        startNewItem(AudioItem(AppConfigManager.config.s3ResPrefixUrl + notify.read_good_audio, Uri.parse(AppConfigManager.config.s3ResPrefixUrl + notify.read_good_audio), 2))
    }

    val fromPageName by lazy {
        intent.getStringExtra("KEY_FROM_PAGE")
    }

    private var bubbleList: MutableList<MultiItemEntity> = ArrayList()

    private val mDrawable = VolumeWaveDrawable().apply {
        setLineColor(getResColor(R.color.common_theme))
    }

    /**
     * Appends a bubble. When toCurrent is true, it smooth-scrolls so the new last item lines up
     * with the top of the list rather than the bottom.
     */
    private fun insertBubble(item: MultiItemEntity, toCurrent: Boolean = true) {
        mBubbleAdapter.addData(item)
        if (toCurrent) {
            mLinearLayoutManager.startSmoothScroll(LinearTopSmoothScroller(this).apply {
                targetPosition = mBubbleAdapter.itemCount - 1
            })
        }
    }

    /**
     * SNAP_TO_START makes the smooth scroll stop with the target item at the top edge.
     */
    class LinearTopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * Every clip plays through here. The end of each clip reaches
     * MyPlayerEventListener.onPlayFinished.
     */
    internal fun startNewItem(audioItem: AudioItem) {
        mAudioPlayer.play(audioItem)
    }

    private fun stopPlay() {
        mAudioPlayer.stop(true)
    }

    /**
     * Every attempt uses the same wav and pcm file names under the wizard record folder. Text,
     * category and content come from the practice data.
     */
    private fun startEvaluate() {
        val wavPath = KoPathUtils.KO_WIZARD_RECORD_BASE_PATH() + "/rec_wizard_practise.wav"
        val pcmPath = KoPathUtils.KO_WIZARD_RECORD_BASE_PATH() + "/rec_wizard_practise.pcm"
        val evaluateParams = EvaluateParams(practice.evaluate_text, practice.evaluate_category, false, false, false, wavPath, pcmPath, null, practice.content)

        mNewEvaluator.start(evaluateParams, this, object : SimpleResultCallback {
            // Swaps the record button for the wave view and re-arms the 8-second stop timer,
            // removing any earlier one first.
            override fun connected() {
                mBinding.startRecord.visibility = View.GONE
                mBinding.waveView.visibility = View.VISIBLE
                handler.removeCallbacks(mStopRecordRunnable)
                handler.postDelayed(mStopRecordRunnable, 8000)
            }

            // The result goes through handleMessage, which also sets mStep to STEP_RESULT before
            // handlerResult runs.
            override fun success(result: ChineseEvaluateResultEntity) {
                // 收到分数
                val msg = handler.obtainMessage(STEP_RESULT)
                msg.obj = result
                msg.sendToTarget()
            }

            // Cancels the pending stop and shows the record button again, so the user can retry by
            // tapping it.
            override fun error(error: String) {
                LogFactory.d("Evaluator", "error")
                R.string.bus_evaluate_error.toast()
                handler.removeCallbacks(mStopRecordRunnable)
                mBinding.startRecord.visibility = View.VISIBLE
            }

            override fun closed() {
                LogFactory.d("Evaluator", "closed")
            }

            override fun cancel() {

            }

            override fun recordAddition(recordDuration: Int, filePath: String) {

            }

            override fun volumeChanged(level: Int) {

            }

        })
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onStop() {
        super.onStop()
        // Audio and evaluation are cut off whenever the screen stops, whatever the step.
        stopPlay()
        mNewEvaluator.cancel()
        // Once permission was granted, leaving the screen sends the user to main and closes the
        // wizard. With permission denied, or once setInfo has run, setInfo handles navigation.
        if (hasPermission){
            KRouter.goMain()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The evaluator's engine is released only here, after easyInit in initData.
        mNewEvaluator.releaseEngine()
    }

    private inner class MyPlayerEventListener : OnPlayerEventListener() {
        /**
         * A pending callback wins over the step checks. Otherwise the welcome step starts the
         * MotionLayout transition and the practise step starts recording. Any other step does
         * nothing.
         */
        override fun onPlayFinished() {
            if (null != audioPlayEndCallback) {
                audioPlayEndCallback?.invoke()
                return
            }
            if (mStep == STEP_WELCOME) {
                // 欢迎音频播放完成，进入答题环节
                mBinding.motionLayout.transitionToEnd()
            } else if (mStep == STEP_PRACTISE) {
                // 试读完成 进入测评状态
                startEvaluate()
            }
        }

        override fun onError(errorMsg: String) {

        }

    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    /**
     * Back is swallowed, so the wizard is left only through the navigation in setInfo or onStop.
     */
    override fun onBackPressed() {

    }

    override fun showTopBar(): Boolean {
        return false
    }
}
