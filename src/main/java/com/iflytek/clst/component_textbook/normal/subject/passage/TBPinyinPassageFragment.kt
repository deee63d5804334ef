/*
 * Runs one pinyin passage practice on top of the base card fragment and reports the result.
 * onCreate reads the jump parameters and takes the SubjectViewModel scoped to the host activity,
 * so right-title changes made here reach the activity's top bar. onViewCreated shows loading until
 * passagePracticeLog delivers a log, keeps its guid and passes it to setNewInstance. After an
 * evaluation, handleEvaluatedResult uploads the scores, and the upload result observer opens the
 * result page and closes this activity.
 */
package com.iflytek.clst.component_textbook.normal.subject.passage

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.subject.SubjectViewModel
import com.iflytek.clst.component_textbook.normal.utils.TbInjectUtils
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.card.pinyin.passage.AbsCommonPinyinPassageCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.helper.pinyin.PinyinStudyReportHelper
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.debugToast

class TBPinyinPassageFragment : AbsCommonPinyinPassageCardFragment() {

    /* ----------------------------- 页面变量 ---------------------------------*/
    private lateinit var mViewModel: SubjectViewModel
    private var mParams: TBCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mGuid: String = ""
    /* ----------------------------- 页面变量 ---------------------------------*/

    companion object {
        private const val PARAMS = "params"
        fun newInstance(params: TBCommonJumpParams): TBPinyinPassageFragment {
            return TBPinyinPassageFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable(PARAMS, params)
                arguments = bundle
            }
        }
    }

    /**
     * The path is built from the current user code, the fixed segment "passage" and the resource
     * code, giving each user and resource its own folder; without params the code part is empty.
     */
    override fun recordFileParenPath(): String {
        return TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.userCode, "passage",
            mResourceCode
        )
    }

    /**
     * Hides the right title whether processing begins or ends, so the result shortcut is not
     * offered once an evaluation has started.
     */
    override fun processingStatus(isBegin: Boolean) {
        mViewModel.rightTitleStatus.value = false
    }

    override fun supportAudioSpeedAjustment(): Boolean {
        return true
    }

    /**
     * exerciseId is fixed at 1 and guid comes from the practice log; until that log arrives mGuid
     * is empty.
     */
    override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
        val json = PinyinStudyReportHelper.studyReport(result)
        mCommonBusViewModel.uploadExerciseLog(
            module = "textbook",
            resourceId = mResourceId,
            exerciseId = 1,
            guid = mGuid,
            score = result.totalScore,
            recordDuration = recordDuration,
            mp3Url = result.mp3Url,
            studyReport = json,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            renderedUploadText = result.renderedUploadText,
            evaluatedOriginResult = result.evaluatedOriginResult,
            xmlUrl = result.xmlUrl
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel =
            ViewModelProvider(
                requireActivity(),
                TbInjectUtils.provideSubjectViewModelFactory()
            ).get(SubjectViewModel::class.java)
        mParams = arguments?.getSerializable(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()
        //获取 resourceId 对应的log 数据
        mViewModel.passagePracticeLog.observe(viewLifecycleOwner) {
            // On success, isPracticed decides whether the activity shows its right title; on
            // failure the error only goes to debugToast and the page switches to the error state.
            if (it.success != null) {
                mGuid = it.success!!.guid
                mViewModel.rightTitleStatus.value = it.success?.isPracticed
                setNewInstance(it.success!!)
            } else {
                it.error?.debugToast()
                showError()
            }
        }


        // Reacts to any emitted value without checking it, stamping the guid and enabling feedback
        // on the params before opening the result page and finishing the host activity.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            mParams?.let {
                it.guid = mGuid
                it.supportFeedback = true
                TBPinyinPassageResultActivity.startActivity(requireActivity(), it)
                finishCurrentActivity()
            }
        }
    }
}
