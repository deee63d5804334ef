/*
 * Runs one arena PK round in which the user answers questions from a JSON file while being
 * compared against an opponent's recorded answers. onResume reads the config, and delayProcess
 * posts processing() on the handler; processing() advances mCurrentIndex, finds the opponent's log
 * entry for that question, swaps in a child fragment chosen by question type and starts a
 * countdown. Each question is settled either by the public userAnswered or by handleTimeOut.
 * Settling moves the tug-of-war progress bar, updates counters, logs the question and schedules
 * the next step. After the last item, uploadFinalResult sends the collected results and opens the
 * result page on success.
 */
package com.iflytek.clst.component_pk.arena.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.gson.Gson
import com.iflytek.clst.component_pk.R
import com.iflytek.clst.component_pk.api.ArenaResultEntity
import com.iflytek.clst.component_pk.api.PKConfigJsonEntity
import com.iflytek.clst.component_pk.api.PKMatchingData
import com.iflytek.clst.component_pk.api.PKTrainLogResultEntity
import com.iflytek.clst.component_pk.api.UserPKLogEntity
import com.iflytek.clst.component_pk.arena.ArenaActivity
import com.iflytek.clst.component_pk.arena.ArenaViewModel
import com.iflytek.clst.component_pk.arena.chips.selectitem.AudioSelectItemFragment
import com.iflytek.clst.component_pk.arena.chips.selectitem.PKWordChoiceFragment
import com.iflytek.clst.component_pk.databinding.PkFragmentArenaProcessingBinding
import com.iflytek.clst.component_pk.dialog.InterruptPromptDialog
import com.iflytek.clst.component_pk.dialog.NetErrorDialog
import com.iflytek.clst.component_pk.utils.PKPathUtils
import com.iflytek.clst.component_pk.utils.checkLevelResId
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.scheduler.SchedulerUtils
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.keep2Decimals
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.inTransaction
import com.iflytek.library_business.utils.parseJson
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.Objects
import java.util.concurrent.TimeUnit

class PKFragment : BaseFragment() {

    companion object {
        private const val TAG = "PKFragment"
        /**
         * These codes are stored as each question's score in mUserLogList, so summing them gives
         * wins minus losses, which is how checkUserResultStatus and checkOpponentResultStatus
         * decide the overall outcome.
         */
        private const val RESULT_DRAW = 0
        private const val RESULT_WIN = 1
        private const val RESULT_LOSS = -1
        /**
         * These are the question_type values accepted by checkType; any other value in the config
         * ends the round.
         */
        private const val TYPE_PINYIN_CHOICE = "choice-by-pinyin"
        private const val TYPE_WORD_CHOICE = "choice-by-text"
        private const val TYPE_LISTEN_TEXT = "choice-by-audio"
        fun newInstance(): PKFragment {
            return PKFragment()
        }
    }

    private lateinit var mBinding: PkFragmentArenaProcessingBinding
    private lateinit var mPKJsonConfigEntity: PKConfigJsonEntity
    private val mViewModel: ArenaViewModel by activityViewModels()
    private var mDisposable: Disposable? = null
    /**
     * Starts at -1 because processing() increments before reading, so the first question is index
     * 0.
     */
    private var mCurrentIndex = -1
    private lateinit var mCurrentQuestionItem: PKConfigJsonEntity.Item
    private var mCurrentOpponentLog: PKMatchingData.ContestPaper.Item? = null
    private lateinit var mContext: ArenaActivity
    private val mLoadingDialog: CommonLoadingDialog by lazy {
        CommonLoadingDialog()
    }
    private var mNetErrorDialog: NetErrorDialog? = null
    private var isUserAnswered = false
    private var isUserAnswerRight = false
    /**
     * Position of the shared progress bar, starting at the midpoint 50; each question the user
     * wins raises it and each question the opponent wins lowers it.
     */
    private var mCurrentProgress: Int = 50
    private var mCurrentQuestionType = ""
    /**
     * Outcome of the question being settled, one of the RESULT_* codes; it is written by
     * userAnswered or handleTimeOut and read by uploadSingleLog.
     */
    private var mCurrentUserPKResult = 0
    /**
     * Number of questions the user won, shown as the bar's left count; mUserAnswerCorrectCount
     * instead counts correct answers, even ones lost to a faster opponent.
     */
    private var mUserCorrectCount = 0
    private var mUserAnswerCorrectCount = 0
    /**
     * mOpponentAnswerCorrectCount counts the opponent's correct answers, while
     * mOpponentCorrectCount counts questions the user lost and feeds the right-hand count.
     */
    private var mOpponentAnswerCorrectCount = 0
    private var mOpponentCorrectCount = 0
    private var mResourceCode :String = ""
    private var mResourcePath :String = ""
    private var mQuestionCount = 0
    private var mResourceId = 0
    /**
     * Taken once when the fragment is created and sent with every single-question log and with the
     * final upload, so the server can tie them to one round.
     */
    private val guid = System.currentTimeMillis().toString()
    /**
     * Gets one entry per settled question, holding its question_id and result code; it is
     * serialized for the final upload.
     */
    private var mUserLogList: MutableList<UserPKLogEntity> = mutableListOf()
    private var isOpponentAnswered = false
    private var isOpponentAnswerRight = false
    private var mUserAvatar = ""
    private var mUserNickName = ""
    private var mUserLevel = ""
    private var mOpponentLevel = ""
    private var mUserLevelInt = 1
    private var mOpponentLevelInt = 1
    private var mInterruptDialog :InterruptPromptDialog? = null
    /**
     * Set by the first backToBackground call and not cleared in this class, so teardown on going
     * to background runs at most once.
     */
    private var inBackstageFlag = false
    // 是否已经显示过弹窗
    private var isInterruptDialogShown = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class supplies the returned view; the binding's root is passed to showContent
        // rather than returned directly.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        mBinding = PkFragmentArenaProcessingBinding.inflate(inflater, container, false)
        // initConfig must run before readConfigJson because it sets mContext and builds
        // mResourcePath, which the file read and quitPkProcess depend on.
        initConfig()
        initView()
        showContent(mBinding.root)
        return rootView
    }

    private fun initConfig() {
        mContext = activity as ArenaActivity
        mViewModel.getMatchData()?.let {
            mResourceCode = it.resource_info.resource_code
            mResourceId = it.resource_info.resource_id
            mResourcePath =  PKPathUtils.PK_MAIN_MODULE_RES_PATH("arena", mResourceCode)
        }
    }

    private fun initView() {
        mViewModel.getMatchData()?.let { matchStartData ->
            mUserLevelInt = matchStartData.my_level_info.level_id
            mUserLevel = "Lv.$mUserLevelInt"
            mUserNickName = SharedPreferenceStorage.userNickname.orEmpty()
            mUserAvatar = SharedPreferenceStorage.userAvatarUrl.orEmpty()
            mBinding.userNameText.text = mUserNickName
            mBinding.userAvatarAv.setAvatar(mUserAvatar)
            mBinding.userAvatarAv.setLevelBg(checkLevelResId(mUserLevelInt))
            mOpponentLevelInt = matchStartData.rival_student.level_id
            mOpponentLevel = "Lv.$mOpponentLevelInt"
            mBinding.opponentAvatarAv.setAvatar(matchStartData.rival_student.student_avatar)
            mBinding.opponentAvatarAv.setLevelBg(checkLevelResId(mOpponentLevelInt))
            mBinding.opponentNameText.text = matchStartData.rival_student.student_nickname
        }
    }

    override fun onResume() {
        super.onResume()
        // The config is read on each resume; delayProcess cancels any pending step first, so at
        // most one processing() call is queued.
        readConfigJson()
    }

    private fun readConfigJson() {
        try {
            mViewModel.getMatchData()?.let {
                // Reads <resource path>/<resource code>.json; a missing file or bad JSON throws
                // and lands in the catch, which ends the round. If there is no match data, nothing
                // is read.
                val jsonText = File("$mResourcePath/${mResourceCode}.json").readText()
                mPKJsonConfigEntity = jsonText.parseJson(PKConfigJsonEntity::class.java)
                // Item audio and image names in the JSON are relative, so they are prefixed here
                // with the resource directory before the child fragments receive them.
                mPKJsonConfigEntity.items.forEach {
                    it.audio_file = "$mResourcePath/${it.audio_file}"
                    it.image_file = "$mResourcePath/${it.image_file}"
                }
                mQuestionCount = mPKJsonConfigEntity.items.size
                // A zero delay still goes through the handler, so the first question starts on a
                // later pass of the message loop, not inside onResume.
                delayProcess(0)
            }
        }catch (e:Exception){
            LogFactory.e(TAG,"获取资源异常")
            toast("Arena config error,quit process!")
            quitPkProcess()
        }
    }

    private fun delayProcess(delayMills: Long) {
        // Clearing first means a new step replaces any earlier pending one instead of running
        // alongside it.
        removeMessage()
        handler.postDelayed({ processing() }, delayMills)
    }

    private fun processing() {
        // Disposing the previous countdown lets startCountDown see it as disposed and create a
        // fresh timer for the new question.
        removeCountDown()
        isUserAnswered = false
        isUserAnswerRight = false
        isOpponentAnswered = false
        isOpponentAnswerRight = false
        ++mCurrentIndex
        // Once the index passes the last item, the round is over, and the final upload runs
        // instead of another question.
        if (mCurrentIndex >= mPKJsonConfigEntity.items.size) {
            uploadFinalResult()
            return
        }
        // 如果走到这里还是越界，说明逻辑发送了错误，本页面直接退出
        if (checkIndexOut()) return
        mCurrentQuestionItem = mPKJsonConfigEntity.items[mCurrentIndex]
        mCurrentQuestionType = mCurrentQuestionItem.question_type
        prepareWork(mCurrentQuestionItem.question_type)
    }

    /**
     * 检查数组索引是否越界，异常情况需要直接退出
     */
    private fun checkIndexOut() : Boolean{
        if (mCurrentIndex < 0 || mCurrentIndex >= mPKJsonConfigEntity.items.size){
            toast("Arena config array IndexOutOfBoundsException,quit process!")
            quitPkProcess()
            return true
        }
        return false
    }

    /**
     * 准备工作，搜寻对手日志
     */
    private fun prepareWork(type: String) {
        // The opponent's entry is matched by question_id, taking the first match; without a match
        // the question cannot be scored, so the round is abandoned.
        val opponentLogList =
            mViewModel.getMatchData()?.contest_paper?.items
        mCurrentOpponentLog = opponentLogList?.firstOrNull { it ->
            it.question_id == mCurrentQuestionItem.question_id
        }
        if (Objects.isNull(mCurrentOpponentLog) || checkIndexOut()) {
            toast("没有找到对手信息.")
            quitPkProcess()
        } else {
            checkType(type)
        }
    }

    /**
     * 判断类型，替换Fragment
     */
    private fun checkType(type: String) {
        // 根据题目加载不同的Fragment交互
        when (type) {
            TYPE_LISTEN_TEXT -> {
                replaceFragment(AudioSelectItemFragment.newInstance(mCurrentQuestionItem))
                startCountDown()
            }
            TYPE_PINYIN_CHOICE, TYPE_WORD_CHOICE -> {
                replaceFragment(PKWordChoiceFragment.newInstance(mCurrentQuestionItem))
                startCountDown()
            }
            else -> {
                LogFactory.e(TAG, "Unknown question type $type,please check config json")
                quitPkProcess()
            }
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        if (!isAdded) {
            LogFactory.e(TAG, "Fragment has not been attached yet,quit process!")
            quitPkProcess()
        }
        // Existing views are cleared before the child fragment for the new question is put into
        // the container.
        mBinding.pkContentContainer.removeAllViews()
        childFragmentManager.inTransaction { replace(R.id.pk_content_container, fragment) }
        LogFactory.i(TAG, "====================>START<=============================")
    }

    private fun startCountDown() {
        // A timer is created only when none is active. interval emits 0, 1, 2… each second, and
        // take(limit + 1) makes a 10-second limit show 10s down to 0s across 11 ticks; completion
        // then calls handleTimeOut.
        if (Objects.isNull(mDisposable) || mDisposable?.isDisposed == true) {
            val secondLimit = mCurrentQuestionItem.second_limit
            mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(SchedulerUtils.newToMain())
                .take(secondLimit + 1L)
                .subscribe({ aLong ->
                    val downCount = secondLimit - aLong
                    LogFactory.i(TAG, "USER DOWN COUNT:$downCount")
                    mBinding.timeCountTv.text = "${downCount}s"
                }, { throwable -> LogFactory.i(TAG, "USER ERROR:" + throwable.message) },
                    {
                        LogFactory.i(TAG, "USER onComplete")
                        handleTimeOut()
                    })
        }
    }

    /**
     * 处理时间到后的回调
     */
    private fun handleTimeOut() {
        // Does nothing if userAnswered already settled this question, since the timer can still
        // complete before the next processing() disposes it.
        if (isUserAnswered) return
        mCurrentOpponentLog ?: return
        // On timeout the user is marked wrong and the opponent is always treated as having
        // answered, so the result is RESULT_LOSS if the opponent's total_score is above 0, and
        // RESULT_DRAW otherwise.
        isUserAnswered = true
        isUserAnswerRight = false
        isOpponentAnswered = true
        isOpponentAnswerRight = mCurrentOpponentLog!!.total_score > 0
        LogFactory.i(TAG, "答题超时 ---- 对手 $isOpponentAnswerRight")
        mCurrentUserPKResult = if (isUserAnswerRight) {
            ++mUserAnswerCorrectCount
            if (isOpponentAnswered && isOpponentAnswerRight) {
                RESULT_LOSS
            } else {
                RESULT_WIN
            }
        } else {
            if (isOpponentAnswerRight) {
                RESULT_LOSS
            } else {
                RESULT_DRAW
            }
        }
        if (isOpponentAnswerRight) {
            mOpponentAnswerCorrectCount++
        }
        if (mCurrentUserPKResult == RESULT_WIN) {
            userProgressCountAdd()
        } else if (mCurrentUserPKResult == RESULT_LOSS) {
            opponentProgressCountAdd()
        }
        // Timeouts play the error sound, log an empty answer with the full second_limit as cost
        // time, and move on after a fixed one second.
        FeedbackSoundPlayer.playSound("ringtone_arena_select_error", false)
        uploadSingleLog("", mCurrentQuestionItem.second_limit.toLong())
        delayProcess(1000)
    }

    /**
     * 用户答题了
     * @param currentAnswer 用户当前选择的答案
     * @param correctAnswer 用户答案是否正确
     * @param costTime 耗时
     */
    fun userAnswered(currentAnswer: String, correctAnswer: Boolean, costTime: Long) {
        // Only the first call per question counts; later calls and calls without an opponent entry
        // are ignored.
        if (isUserAnswered) return
        mCurrentOpponentLog ?: return
        isUserAnswered = true
        isUserAnswerRight = correctAnswer
        // Here "opponent answered" means the opponent was faster, because the user's costTime is
        // greater than the opponent's recorded cost_time.
        isOpponentAnswered = costTime > mCurrentOpponentLog!!.cost_time
        isOpponentAnswerRight = mCurrentOpponentLog!!.total_score > 0
        LogFactory.i(TAG, "用户回答了问题: ===> $correctAnswer")
        // Outcomes: if both are right, a faster opponent gives RESULT_LOSS, otherwise RESULT_WIN.
        // If only the user is right, RESULT_WIN. If only the opponent is right, RESULT_LOSS
        // whatever the times. If both are wrong, RESULT_DRAW. For example, user right in 3 s and
        // opponent right in 5 s gives RESULT_WIN.
        mCurrentUserPKResult = if (isUserAnswerRight) {
            ++mUserAnswerCorrectCount
            if (isOpponentAnswered && isOpponentAnswerRight) {
                RESULT_LOSS
            } else {
                RESULT_WIN
            }
        } else {
            if (isOpponentAnswerRight) {
                RESULT_LOSS
            } else {
                RESULT_DRAW
            }
        }
        if (isOpponentAnswerRight) {
            mOpponentAnswerCorrectCount++
        }
        if (mCurrentUserPKResult == RESULT_WIN) {
            userProgressCountAdd()
        } else if (mCurrentUserPKResult == RESULT_LOSS) {
            opponentProgressCountAdd()
        }
        uploadSingleLog(currentAnswer, costTime)
        // The next question waits until the opponent's recorded time. An opponent at 5 and user at
        // 3 gives (5 − 3) × 1000 = 2000 ms, while a slower user gives a negative delay, which the
        // handler runs without waiting.
        delayProcess(((mCurrentOpponentLog!!.cost_time - costTime)*1000).toLong())
    }

    private fun userProgressCountAdd() {
        LogFactory.i(TAG, "用户进度++了")
        // Integer division splits the bar's 100 across both players' possible wins. For 5
        // questions each win moves it 100 / 10 = 10; for 3 questions it moves 100 / 6 = 16. The
        // round always has at least one item here, so the divisor is never zero.
        val everyProgress = 100 / (mQuestionCount * 2)
        mUserCorrectCount++
        mCurrentProgress += everyProgress
        LogFactory.i(TAG, "每一份进度：$everyProgress")
        LogFactory.i(TAG, "当前进度：$mCurrentProgress")
        LogFactory.i(TAG, "当前count：$mQuestionCount")
        mBinding.timeCountPb.setLeftCountText("+$mUserCorrectCount")
        // Winning every question snaps the bar to 100, covering what the integer division drops;
        // for example, 3 wins on 3 questions give 50 + 48 = 98, which becomes 100.
        if (mUserCorrectCount == mQuestionCount){
            mCurrentProgress = 100
        }
        // The two-argument animated setProgress is used only from API level N; older devices set
        // the value directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBinding.timeCountPb.setProgress(mCurrentProgress,true)
        }else{
            mBinding.timeCountPb.setProgress(mCurrentProgress)
        }
    }

    private fun opponentProgressCountAdd() {
        LogFactory.i(TAG, "对手进度++了")
        // Mirrors userProgressCountAdd, moving the bar toward 0 by the same step; losing every
        // question pins it at 0.
        val everyProgress = 100 / (mQuestionCount * 2)
        mOpponentCorrectCount++
        mCurrentProgress -= everyProgress
        mBinding.timeCountPb.setRightCountText("+$mOpponentCorrectCount")
        if (mOpponentCorrectCount == mQuestionCount) {
            mCurrentProgress = 0
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBinding.timeCountPb.setProgress(mCurrentProgress,true)
        }else{
            mBinding.timeCountPb.setProgress(mCurrentProgress)
        }
    }

    private fun jump2ResultPage(data: ArenaResultEntity) {
        val matchData = mViewModel.getMatchData() ?: return
        val rivalStudent = matchData.rival_student ?: return
        val userStatus = checkUserResultStatus()
        val opponentStatus = checkOpponentResultStatus()
        val allCount = mPKJsonConfigEntity.items.size
        // Accuracy is correct answers divided by all items, as a percentage passed through
        // keep2Decimals; for example, 3 correct out of 5 gives 60.0 before formatting. The
        // displayed counts are questions won, not correct answers.
        val myRights = "${(mUserAnswerCorrectCount / allCount.toDouble() * 100.0).keep2Decimals()}%"
        val opponentRights = "${
            (mOpponentAnswerCorrectCount / allCount.toDouble() * 100.0).keep2Decimals()
        }%"
        val pkResultTrainEntity = PKTrainLogResultEntity(
            rivalStudent.student_nickname,
            rivalStudent.student_avatar,
            opponentStatus, mOpponentLevel, mOpponentLevelInt, "$mOpponentCorrectCount", opponentRights
        )
        val myResultTrainEntity = PKTrainLogResultEntity(
            mUserNickName,
            mUserAvatar,
            userStatus, mUserLevel, mUserLevelInt,
            "$mUserCorrectCount", myRights
        )
        // Quit and interrupt dialogs are closed so they do not stay over the result page.
        closeAllDialogIfShow()
        // The server reports an upgrade with upgrade == 1, and the level to show comes from
        // upgrade_level_info.
        val dataIsUpgrade = data.upgrade == 1
        val upgradeLevel = data.upgrade_level_info.level_id
        mContext.showPKResultFragment(PKResultFragment.newInstance(myResultTrainEntity,
            pkResultTrainEntity, dataIsUpgrade, upgradeLevel),this)
    }

    private fun closeAllDialogIfShow() {
        mContext.dismissQuitDialog()
        dismissDialog()
    }

    /**
     * Sums the per-question codes (+1 win, −1 loss, 0 draw). A positive sum returns RESULT_WIN
     * (1), a negative sum 2 and zero 3; for example, win, loss, win sums to 1 and returns 1.
     */
    private fun checkUserResultStatus(): Int {
        var myScore = 0
        mUserLogList.forEach {
            myScore += it.score
        }
        return if (myScore > 0) RESULT_WIN else if (myScore < 0) 2 else 3
    }

    /**
     * Uses the same sum with the sign reversed, so the opponent's status is always the mirror of
     * the user's.
     */
    private fun checkOpponentResultStatus(): Int {
        var myScore = 0
        mUserLogList.forEach {
            myScore += it.score
        }
        return if (myScore < 0) RESULT_WIN else if (myScore > 0) 2 else 3
    }

    /**
     * 上传接口
     * @param currentAnswer 当前答案
     * @param costTimeSeconds 耗时
     */
    private fun uploadSingleLog(currentAnswer: String, costTimeSeconds: Long) {
        val questionId = mCurrentQuestionItem.question_id
        // The entry is recorded locally before the network call, so the final upload includes
        // every settled question even if this single upload fails.
        mUserLogList.add(UserPKLogEntity(questionId, mCurrentUserPKResult))
        val score = if (isUserAnswerRight) 100f else 0f
        LogFactory.i(
            TAG,
            "uploadSingleLog===> questionId:${questionId}  currentAnswer:${currentAnswer}  costTime: $costTimeSeconds score: $score"
        )
        // A cost time of 0 or less is sent as 1 second.
        val realCostTimeSeconds = if (costTimeSeconds > 0) costTimeSeconds else 1
        // The observer is empty, so the response to a single log is ignored; binding it to
        // viewLifecycleOwner ends observation when the view is destroyed.
        mViewModel.uploadSingleChallengeLog(
            guid, mResourceId, questionId,
            mCurrentQuestionType, score, realCostTimeSeconds, currentAnswer
        ).observe(viewLifecycleOwner) {
        }
        LogFactory.i(TAG, "====================>END<=============================")
    }

    private fun uploadFinalResult() {
        // Without match data the method returns before showing the loader, so no result page or
        // error dialog follows.
        val matchData = mViewModel.getMatchData() ?: return
        showPdLoading()
        val opponentId = matchData.rival_student.student_id
        val battleGuid = matchData.contest_paper.guid
        val result = Gson().toJson(mUserLogList)
        LogFactory.i(TAG, "最终结果==========>$mUserLogList")
        mViewModel.uploadArenaFinalResult(guid, mResourceId, opponentId, battleGuid, result)
            .observe(viewLifecycleOwner) { kResult ->
                dismissPdLoading()
                // Only KResult.Success opens the result page; every other result shows the network
                // error dialog, whose retry calls this method again.
                when (kResult) {
                    is KResult.Success -> {
                        jump2ResultPage(kResult.data)
                    }
                    else -> {
                        showNetErrorDialog()
                    }
                }
            }
    }

    private fun showPdLoading() {
        mLoadingDialog.showDialog(parentFragmentManager)
    }

    private fun dismissPdLoading() {
        mLoadingDialog.hideDialog()
    }

    private fun dismissDialog() {
        mInterruptDialog?.dismissDialog()
    }

    private fun showNetErrorDialog() {
        // A new dialog is made only when none exists or the current one is hidden, which avoids
        // stacking copies on repeated failures.
        if (mNetErrorDialog == null || mNetErrorDialog?.isHidden == true) {
            mNetErrorDialog = NetErrorDialog.newInstance()
            mNetErrorDialog?.show(requireActivity().supportFragmentManager, "net_error")
            mNetErrorDialog?.setOnAgainClick { uploadFinalResult() }
            mNetErrorDialog?.setOnQuitClick { mContext.backPreviewPage() }
        }
    }

    private fun dismissNetErrorDialog() {
        mNetErrorDialog?.dismissDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears pending steps, the countdown and all dialogs, so nothing posted later touches the
        // destroyed binding.
        removeAll()
    }

    private fun removeAll() {
        removeMessage()
        removeCountDown()
        dismissDialog()
        dismissPdLoading()
        dismissNetErrorDialog()
    }

    private fun removeMessage() {
        // A null token removes every pending callback and message on this handler, not just
        // processing() steps.
        handler.removeCallbacksAndMessages(null)
    }

    private fun removeCountDown() {
        mDisposable?.dispose()
    }

    private fun quitPkProcess() {
        // Guards calls made before initConfig has set mContext.
        if (this::mContext.isInitialized) {
            mContext.backPreviewPage()
        }
    }

    override fun backToBackground() {
        // Going to background stops the countdown and any pending step, so the round does not
        // advance while hidden.
        if (inBackstageFlag) return
        inBackstageFlag = true
        removeAll()
    }

    override fun returnToForeground() {
        // The interrupt prompt is shown at most once, and only while this fragment is visible;
        // confirming it leaves the page rather than resuming the round.
        if (isInterruptDialogShown) return
        if (isVisible){
            mInterruptDialog = InterruptPromptDialog.newInstance()
            mInterruptDialog?.show(requireActivity().supportFragmentManager, "interrupt")
            isInterruptDialogShown = true
            mInterruptDialog?.setOnSureClick {
                mContext.backPreviewPage()
            }
        }
    }
}
