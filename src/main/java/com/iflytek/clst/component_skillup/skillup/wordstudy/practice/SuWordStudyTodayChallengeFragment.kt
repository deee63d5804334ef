/*
 * Runs the pinyin speaking-card practice for a plan's words of the day, using the
 * SuWordStudyViewModel owned by the hosting activity. Cards arrive through todayChallengeData.
 * Each evaluated recording is sent with uploadLog, and the score view is drawn only when
 * uploadLogResult answers. Once every card is practised, finishChallenge is requested. The
 * activity navigates away on success, while this fragment shows the error state on failure. A
 * resetPage event jumps back to the first card.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy.practice

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_skillup.skillup.wordstudy.StudyWordPlanTodayWordsData
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyViewModel
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.library_business.R
import com.iflytek.library_business.card.adapter.PinyinWordOrSentenceAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.toast
import java.io.File

class SuWordStudyTodayChallengeFragment : AbsCommonPinyinSpeakingCardFragment() {
	private var mPlanId: Int = 0
	private var mPlanName: String = "0"

	private val mAdapter = PinyinWordOrSentenceAdapter()

	private var mResultEntity: ChineseEvaluateResultEntity? = null

	private val mViewModel by activityViewModels<SuWordStudyViewModel>()

	override fun supportAudioSpeedAjustment(): Boolean = false

	companion object {
		private const val PLAN_ID = "plan_Id"
		private const val PLAN_NAME = "plan_name"
		private const val TAG = "SuWordStudyFragment"

		fun newInstance(planId: Int, planName: String) = SuWordStudyTodayChallengeFragment().apply {
			arguments = Bundle().apply {
				putInt(PLAN_ID, planId)
				putString(PLAN_NAME, planName)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// With no arguments bundle the plan id becomes 0 and the name becomes empty.
		mPlanId = arguments?.getInt(PLAN_ID) ?: 0
		mPlanName = arguments?.getString(PLAN_NAME) ?: ""

		removeResourceBarFlag(1)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		showLoading()

		showPracticeCountInDetailPopWin()
		coverBackPressEvent()

		// A result with a null success part is treated as a failed load, and its error is only
		// logged.
		mViewModel.todayChallengeData.observe(viewLifecycleOwner) { data: StudyWordPlanTodayWordsData ->
			val success = data.success
			if (success != null) {
				// checkIfAllPracticed runs right after the cards are set, so a plan whose cards
				// are already done is checked without a new recording.
				setNewInstance(success)
				checkIfAllPracticed()
			} else {
				LogFactory.i("SuWordStudyFragment", "init page fatal error:${data.error}")
				showError()
			}
		}

		mViewModel.finishChallenge.observe(viewLifecycleOwner) {
			// The inner loading shows for every result; on success the hosting activity closes the
			// screen instead of this observer.
			showInnerLoading()
			when (it) {
				is KResult.Success -> {

				}

				else -> {
					showError()
				}
			}
		}

		mViewModel.uploadLogResult.observe(viewLifecycleOwner) {
			when (it) {
				is KResult.Success -> {
					// The stored entity is drawn with true when the upload succeeded. On failure a
					// toast appears and it is drawn with false, so the score still shows.
					mResultEntity?.let { showEvaluatedView(it, true) }
				}

				else -> {
					R.string.bus_evaluate_error.toast()
					mResultEntity?.let { showEvaluatedView(it, false) }
				}
			}
		}

		mViewModel.resetPage.observe(viewLifecycleOwner) {
			moveToPosition(0, false)
		}
	}


	override fun finishedAllPractice() {
		super.finishedAllPractice()
		showInnerLoading()
		// The loading started here stays visible until finishChallenge answers through its
		// observer.
		mViewModel.finishChallenge(mPlanId)
	}

	override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
		// The result is kept because the upload answers later, and the uploadLogResult observer
		// needs it to draw the score.
		mResultEntity = result
		mViewModel.uploadLog(
			1,
			mPlanId,
			getMCurrentData().id,
			getMCurrentData().questionId,
			result.evaluatedOriginResult,
			result.mp3Url,
			result.xmlUrl,
			result.renderedUploadText,
			result.totalScore,
			recordDuration,
			mp3File = if (result.mp3Path.isNullOrBlank()) {
				null
			} else {
				File(result.mp3Path)
			}
		)
	}


	override fun showTranslationHeader(): Boolean = false

	override fun showPageIndex(): Boolean = true

	override fun getCardAdapter(): PinyinWordOrSentenceAdapter = mAdapter

	/**
	 * Recordings are stored under a path built from the user code, the fixed word_study segment
	 * and the plan id, so each user and plan gets its own folder.
	 */
	override fun recordFileParenPath(): String = SuPathUtils.SU_SKILLUP_MAIN_MODULE_RECORD_BASE_PATH(SharedPreferenceStorage.userCode, "word_study", mPlanId.toString())

	override fun showDetailScorePopWin(): Boolean = false
}
