/*
 * Runs one textbook passage recording exercise inside the shared pinyin passage card.
 * onViewCreated wires a chain: the shared view model's exercise logs are turned into a wrapped
 * passage by TextbookViewModel, and that passage's guid is kept before it is handed to
 * setNewInstance. A failure at either step shows the error state. Each evaluated recording is
 * uploaded through handleEvaluatedResult with that guid, and the upload result opens
 * TBPassageResultActivity and closes this screen. Arguments are read in onCreate, so instances
 * must come from newInstance.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.passage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.textbook.TextbookViewModel
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.card.pinyin.passage.AbsCommonPinyinPassageCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.helper.pinyin.PinyinStudyReportHelper
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.debugToast

class TBPassageFragment : AbsCommonPinyinPassageCardFragment()  {
    //参数
    private var mParams: HwCommonJumpParams? = null
    private var mResourceCode = ""
    private var mResourceId = 0
    private var mHomeworkId = 0
    private var mTopicId = 0
    private var mGuid = ""

    //viewmodel
    private val mViewModel: TextbookViewModel by viewModels()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are missing, the ids stay at 0 and the resource code stays empty, and
        // these defaults still flow into the log request, the upload and the record path.
        mParams = arguments?.getParcelable(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()
        /** 练习Log信息 **/
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) { kResult ->
            when (kResult) {
                is KResult.Success -> {
                    mViewModel.transPassageExercisesResponseToWrap(kResult.data)
                }

                else -> {
                    showError()
                }
            }
        }

        mViewModel.passageExercisesDataWrap.observe(viewLifecycleOwner) { kResult ->
            kResult.success?.also {
                // The guid is saved before the passage is shown, so uploads from
                // handleEvaluatedResult and the result screen refer to this exercise.
                mGuid = it.guid
                setNewInstance(it)
            } ?: run {
                kResult.error?.let {
                    debugToast(it)
                }
                showError()
            }

        }

        /** 获取数据 **/
        mCommonBusViewModel.getExerciseLogs("homework", topicId = mTopicId)

        // Any emission here triggers navigation; the emitted value itself is not inspected.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) { result ->
            mParams?.also { params ->
                params.supportFeedback = true
                // The params object from the arguments is changed in place before it is passed on
                // to the result screen.
                params.guid = mGuid
                params.showRightTitle = true
                TBPassageResultActivity.startActivity(requireActivity(), params)
                finishCurrentActivity()
            }

        }

    }

    /**
     * 处理评测结果
     * @param recordDuration 录音持续时间
     */
    override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
        val innerJson: String = PinyinStudyReportHelper.studyReport(result)
        val renderedContent = result.renderedUploadText
        mCommonBusViewModel.uploadExerciseLog(
            "homework",
            mResourceId, 1, mGuid, score = result.totalScore,
            evaluatedOriginResult = result.evaluatedOriginResult,
            renderedUploadText = renderedContent,
            studyReport = innerJson,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            recordDuration = recordDuration,
            topicId = mTopicId,
            homeworkId = mHomeworkId,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl
        )
    }

    /**
     * @return String 返回带有资源编码信息的录音目录
     */
    override fun recordFileParenPath(): String {
        // The directory is keyed by the signed-in user code, the fixed segment passage and this
        // resource code, so recordings of different resources are kept apart.
        return HwPathUtils.HW_MAIN_MODULE_RECORD_BASE_PATH (
            SharedPreferenceStorage.userCode, "passage",
            mResourceCode
        )
    }

    override fun supportAudioSpeedAjustment(): Boolean {
        return true
    }

    companion object {
        private const val PARAMS = "params"

        fun newInstance(params: HwCommonJumpParams):TBPassageFragment {
            return TBPassageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PARAMS, params)
                }
            }
        }
    }

}
