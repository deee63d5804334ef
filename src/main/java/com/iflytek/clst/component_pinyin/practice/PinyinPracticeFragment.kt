/*
 * Runs the pinyin practice card screen: it reads jump params, asks the shared bus view model for
 * this resource's "pinyin" exercise logs, and turns them into cards. The chain is getExerciseLogs,
 * then the exerciseLogs observer, then transExercisesResponseToWrap on the activity-scoped
 * PinyinViewModel, then the exercisesDataWrap observer, which fills the cards. Each spoken answer
 * goes to handleEvaluatedResult, which keeps the result and uploads it. The uploadExerciseResult
 * observer then shows that kept result, marked as uploaded or not.
 */
package com.iflytek.clst.component_pinyin.practice

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_pinyin.PinyinPracticeStatusData
import com.iflytek.clst.component_pinyin.PinyinViewModel
import com.iflytek.clst.component_pinyin.utils.PyPathUtils
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.card.adapter.PinyinWordTZGAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

/**
 * 拼音练习
 */
class PinyinPracticeFragment : AbsCommonPinyinSpeakingCardFragment() {

    /**
     * Filled from the arguments in onCreate; if there are no arguments it stays null, so the
     * resource id becomes 0 and the resource code becomes empty.
     */
    private var mParams: CommonJumpParams? = null

    companion object {
        private const val PARAMS = "params"
        private const val TAG = "PinyinPracticeFragment"

        /**
         * Puts the params in the arguments Bundle under the same key onCreate reads, so they are
         * restored when the fragment is recreated.
         */
        fun newInstance(params: CommonJumpParams): PinyinPracticeFragment {
            val f = PinyinPracticeFragment()
            val arg = Bundle()
            arg.putParcelable(PARAMS, params)
            f.arguments = arg
            return f
        }
    }

    private var mResourceId: Int = 0
    /**
     * The latest evaluation, kept so the upload observer can show it once the server replies;
     * while it is null, upload replies show nothing.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null
    /**
     * Taken from the loaded exercise data and sent with every upload; it stays empty until that
     * data arrives.
     */
    private var mGuid: String = ""
    private var mResourceCode: String = ""
    private val mAdapter = PinyinWordTZGAdapter()

    /**
     * Scoped to the host activity, so fragments in the same activity share this instance and its
     * LiveData.
     */
    private val mViewModel: PinyinViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getParcelable("params")
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""

        removeResourceBarFlag(1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showLoading()

        showPracticeCountInDetailPopWin()

        //声明回退事件
        coverBackPressEvent()

        // On success, the guid is stored before the cards are built, because later uploads need
        // it; any wrap without a success value counts as an error.
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) {
            if (it.success != null) {
                mGuid = it.success!!.guid
                setNewInstance(it.success!!)
                checkIfAllPracticed()
            }

            //异常
            else {
                it.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }

        // A successful log response is not shown here; it is converted in mViewModel, which then
        // emits exercisesDataWrap for the observer above.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToWrap(it.data)
            }
            else {
                showError()
            }
        }

        // The success flag tells showEvaluatedView whether the upload went through; either way the
        // same stored entity is shown.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                mResultEntity?.let { entity ->
                    showEvaluatedView(entity, true)
                }
            } else {
                mResultEntity?.let { entity ->
                    showEvaluatedView(entity, false)
                }
            }
        }

        // Starts the load chain for this resource id.
        mCommonBusViewModel.getExerciseLogs("pinyin", mResourceId)
    }

    /**
     * 上传学习记录
     */
    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        // Stored before the upload starts, so the uploadExerciseResult observer finds this result
        // when the reply arrives.
        mResultEntity = result
        // The id of the card on screen, so the log is tied to that exercise.
        val currentId: Int = mCurrentData.id
        mCommonBusViewModel.uploadExerciseLog(
            module = "pinyin",
            resourceId = mResourceId,
            exerciseId = currentId,
            guid = mGuid,
            score = result.totalScore,
            recordDuration = recordDuration,
            evaluatedOriginResult = result.evaluatedOriginResult,
            renderedUploadText = result.renderedUploadText,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl
        )
    }

    /**
     * 卡片adapter
     */
    override fun getCardAdapter(): PinyinWordTZGAdapter = mAdapter

    /**
     * 存放录音文件的父目录
     */
    override fun recordFileParenPath(): String = PyPathUtils.PINYIN_MAIN_MODULE_RECORD_BASE_PATH(
        SharedPreferenceStorage.userCode,
        "pinyin",
        mResourceCode
    )

    override fun showTranslationHeader(): Boolean = false

    //要展示详情按钮
    override fun showDetailScorePopWin(): Boolean = true
    override fun showPageIndex(): Boolean = true
    //倍速练习
    override fun supportAudioSpeedAjustment(): Boolean = true

}
