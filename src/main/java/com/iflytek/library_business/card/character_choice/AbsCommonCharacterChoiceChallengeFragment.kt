/*
 * Runs a timed series of character-choice questions, one per page of a ViewPager2 whose swiping is
 * turned off, so pages move only through the index hooks of the base class. When a page changes,
 * beforeIndexChange closes any open image viewer and handleChange turns the pager.
 * afterIndexChange then clears the result guard, moves the progress bar, restarts the countdown
 * and plays the question's audio. A chosen answer from the adapter and a countdown that runs out
 * both reach handleResult through the shared handingResult flag, so only the first of them counts.
 * setNewInstance needs mBinding, so it has to be called after onCreateView.
 */
package com.iflytek.library_business.card.character_choice

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.R
import com.iflytek.library_business.base.ExercisesWithIndexFragment
import com.iflytek.library_business.card.AnswerBean
import com.iflytek.library_business.card.CommonCharacterChoiceCardEntity
import com.iflytek.library_business.card.CommonCharacterChoiceCardEntityWrapper
import com.iflytek.library_business.databinding.BusFragmentCommonCharacterChoiceBinding
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.utils.RxTimer
import com.iflytek.library_business.utils.XPopupSimpleImageLoader
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.ImageViewerPopupView

abstract class AbsCommonCharacterChoiceChallengeFragment :
    ExercisesWithIndexFragment<CommonCharacterChoiceCardEntityWrapper, CommonCharacterChoiceCardEntity>() {

    private lateinit var mBinding: BusFragmentCommonCharacterChoiceBinding
    override lateinit var mDataWrapper: CommonCharacterChoiceCardEntityWrapper

    /**
     * Set only by coverBackPressEvent; while it is false, a back press closes the activity with no
     * confirmation.
     */
    private var mTakeOverBackPressEvent = false

    /**
     * Keeps the open viewer so that a question change or onPause can dismiss it.
     */
    private var imagePop: ImageViewerPopupView? = null

    /**
     * Lazy because requireContext() fails until the fragment is attached; the player is created on
     * first use.
     */
    private val mAudioPlayer: EAudioUserManager by lazy {
        EAudioUserManager(requireContext())
    }

    private val mTimer = RxTimer()

    /**
     * Built when the fragment is constructed, so its listeners capture the fragment's timer, guard
     * flag and player.
     */
    private val mAdapter = CommonCCChallengeAdapter().apply {
        setOnItemChildClickListener { _, view, position ->
            data.getOrNull(position)?.let {
                when (view.id) {
                    R.id.audioBtn -> {
                        // Tapping the audio button replays the tapped question's audio, the same
                        // way afterIndexChange plays it automatically.
                        val audioPath = it.contentAudioPath
                        val uri = Uri.parse(it.contentAudioPath)
                        startNewItem(AudioItem(audioPath, uri, 2))
                    }
                    R.id.pictureIv -> {
                        if (view is ImageView) {
                            showImagePop(view, it.itemPicPath)
                        }
                    }
                }
            }
        }
        // The timer is released first so the countdown cannot also report a skip. The guard lets
        // only one result through per question until afterIndexChange resets it.
        onAnswerChoice = { cardEntity, answer ->
            mTimer.release()
            if (!handingResult) {
                handingResult = true
                handleResult(entity = cardEntity, answer = answer)
            }
        }
    }

    /**
     * Set to true by the first answer or timeout of a question and reset to false in
     * afterIndexChange.
     */
    private var handingResult = false

    /**
     * Does nothing here; subclasses handle the result. A timeout calls it with answer = null and
     * isSkip = 1.
     */
    protected open fun handleResult(
        entity: CommonCharacterChoiceCardEntity,
        answer: AnswerBean? = null,
        isSkip: Int = 0//0-没跳过；1-跳过
    ) {

    }

    private fun showImagePop(imageView: ImageView, path: String) {
        // The viewer is anchored to the tapped ImageView and loads the path through
        // XPopupSimpleImageLoader.
        val popupView = XPopup.Builder(getContext())
            .asImageViewer(
                imageView,
                path,
                false,
                -1,
                -1,
                -1,
                false,
                XPopupSimpleImageLoader
            )
        imagePop = popupView
        popupView?.show()
    }

    private fun hideImagePop() {
        // Clearing the reference makes a second call do nothing.
        imagePop?.apply {
            dismiss()
            imagePop = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class's view is returned; the inflated binding's root is passed to showContent
        // later, in setNewInstance.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        val binding = BusFragmentCommonCharacterChoiceBinding.inflate(inflater, container, false)
        binding.contentVp.apply {
            // With swiping off, the page changes only through handleChange.
            isUserInputEnabled = false
            adapter = mAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    indexChangeTo(position)
                }
            })

        }
        mBinding = binding
        // Each tick updates the label: at second = 5 it shows the remaining-seconds string
        // followed by "5s".
        mTimer.setCountDownListener { second ->
            mBinding.remainTips.text = "${getString(R.string.bus_seconds_remained)}${second}s"
        }
        mTimer.setCountDownFinishedListener {
            // time ran out: the current question counts as skipped
            if (!handingResult) {
                handingResult = true
                // There is no answer, so the question is marked as skipped; the same guard blocks
                // a late answer tap.
                handleResult(entity = getMCurrentData(), answer = null, isSkip = 1)
            }
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with viewLifecycleOwner, so the callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backPressAction()
                }

            }
        )
    }

    /**
     * currentIndex is treated as 1-based: a currentIndex of 3 moves to page 2, which is the third
     * question. The progress maximum is the number of questions.
     */
    protected fun setNewInstance(data: CommonCharacterChoiceCardEntityWrapper) {
        mDataWrapper = data
        this.setMDataList(mDataWrapper.entity)
        mDataWrapper.isPracticed
        mBinding.apply {
            cccProgressBar.max = mDataWrapper.entity.size
        }
        this.mAdapter.setNewInstance(getMDataList())
        moveToPosition(mDataWrapper.currentIndex - 1, false)
        showContent(this.mBinding.root)
    }

    override fun beforeIndexChange(index: Int) {
        hideImagePop()
    }

    override fun handleChange(pos: Int, hasAnim: Boolean) {
        mBinding.contentVp.setCurrentItem(pos, hasAnim)
    }

    /**
     * Progress is 1-based: index 0 shows 1 of max. Every question restarts the countdown from its
     * own secondLimit and plays its audio when a path is present.
     */
    override fun afterIndexChange(from: Int, index: Int) {
        //切换题目之后，走下一步的刷新操作
        handingResult = false
        // The animated setProgress overload exists only from API 24 (N) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBinding.cccProgressBar.setProgress(getMCurrentIndex() + 1, true)
        } else {
            mBinding.cccProgressBar.setProgress(getMCurrentIndex() + 1)
        }
        mTimer.start(getMCurrentData().secondLimit)
        if (getMCurrentData().contentAudioPath.isNotEmpty()) {
            val audioPath = getMCurrentData().contentAudioPath
            val uri = Uri.parse(getMCurrentData().contentAudioPath)
            startNewItem(AudioItem(audioPath, uri, 2))
        }
    }

    private fun startNewItem(audioItem: AudioItem) {
        mAudioPlayer.play(audioItem)
    }

    override fun handleFinish() {

    }

    /**
     * Subclasses call this to make a back press ask for confirmation first.
     */
    protected open fun coverBackPressEvent() {
        mTakeOverBackPressEvent = true
    }

    private fun backPressAction() {
        if (mTakeOverBackPressEvent) {
            // The activity is finished only from the confirm action; cancel leaves the question
            // open.
            DialogUtils.showMDDialog_(
                requireContext(),
                R.string.bus_popup_quit_unsaved,
                R.string.common_ok,
                R.string.bus_str_cancel,
                true,
                {
                    finishCurrentActivity()
                }
            )
        } else {
            finishCurrentActivity()
        }
    }

    /**
     * Dismisses the image viewer and pauses audio when the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        hideImagePop()
        mAudioPlayer.pause()
    }

    /**
     * Frees the player and stops the timer once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mAudioPlayer.release()
        mTimer.release()
    }

}
