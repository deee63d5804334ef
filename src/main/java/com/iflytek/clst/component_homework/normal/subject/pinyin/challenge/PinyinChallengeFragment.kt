/*
 * Runs the homework pinyin challenge on top of AbsCommonPinyinChallengeFragment. Once the view
 * exists, it requests the exercise logs for the topic. A successful result is converted by
 * PinyinViewModel, whose success payload supplies the guid and the exercise set. A missing payload
 * or failed request shows the error state. Each evaluated recording is uploaded with its scores,
 * and the next step runs only when the upload result comes back. When the base class finishes, the
 * params are updated and handed to the result screen, and the host activity closes.
 */
package com.iflytek.clst.component_homework.normal.subject.pinyin.challenge

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.pinyin.PinyinViewModel
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.card.pinyin_challenge.AbsCommonPinyinChallengeFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import java.io.File

/**
 * 拼音挑战 挑战
 */
class PinyinChallengeFragment : AbsCommonPinyinChallengeFragment() {

    companion object {
        private const val TAG = "PinyinChallengeFragment"
        private const val PARAMS = "params"
        fun newInstance(params: HwCommonJumpParams): PinyinChallengeFragment {
            return PinyinChallengeFragment().apply {
                arguments = Bundle().apply {
                    // Keeping the params in the arguments bundle lets them survive fragment
                    // re-creation; onCreate reads them back under the same key.
                    putParcelable(PARAMS, params)
                }
            }
        }
    }

    private var mResourceId = 0
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mParams: HwCommonJumpParams? = null
    private val mViewModel: PinyinViewModel by viewModels()
    /**
     * mGuid stays empty until exercise data arrives, and both uploads and the result screen use
     * the value set then.
     */
    private var mGuid = ""
    private var mResourceCode = ""

    override fun supportAudioSpeedAjustment(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getParcelable(PARAMS)
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        // 监听返回事件
        coverBackPressEvent()
        mViewModel.pinyinExercisesDataWrap.observe(viewLifecycleOwner) {
            when (it.success) {
                null -> showError()
                else -> {
                    // The guid from the converted data ties every later upload and the result
                    // screen to this session.
                    mGuid = it.success!!.guid
                    setNewInstance(it.success!!)
                    showContent()
                }
            }
        }
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                mViewModel.transPinyinExercisesResponseToWrap(it.data, false)
            } else {
                showError()
            }
        }
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            // The observer ignores the upload's value, so continueProcessing is called whether the
            // upload succeeded or not.
            continueProcessing()
        }
        // The fetch is issued last, after the observers that handle its result are registered.
        mCommonBusViewModel.getExerciseLogs("homework", topicId = mTopicId)

    }

    /**
     * 处理测评结果
     */
    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        // The recording goes up by its mp3Url and xmlUrl keys (the view model takes no file).
        val id = mCurrentData.id
        // Module "homework" plus the topic and homework ids scope this log the same way as the
        // getExerciseLogs request, and the exercise id comes from the item the base class is
        // showing.
        mCommonBusViewModel.uploadExerciseLog(
            module = "homework",
            resourceId = mResourceId,
            exerciseId = id,
            guid = mGuid,
            score = result.totalScore,
            recordDuration = recordDuration,
            evaluatedOriginResult = result.evaluatedOriginResult,
            renderedUploadText = result.renderedUploadText,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl,
            topicId = mTopicId,
            homeworkId = mHomeworkId
        )
    }

    /**
     * 结束任务
     */
    override fun handleFinish() {
        super.handleFinish()
        // With null params nothing opens and the activity stays; otherwise the params object is
        // changed in place before being passed on.
        mParams?.let {
            it.guid = mGuid
            it.supportFeedback = true
            it.showRightTitle = true
            PinyinChallengeResultActivity.startActivity(requireActivity(), it)
            // Finishing the host removes the challenge from the back stack, so going back from the
            // result screen does not return here.
            activity?.finish()
        }
    }

    override fun recordFileParenPath(): String {
        // Recordings go under a path built from the user code, the fixed folder "word_challenge"
        // and the resource code, which stays empty when none was passed.
        return HwPathUtils.HW_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.getUserCode(),
            "word_challenge",
            mResourceCode
        )
    }
}
