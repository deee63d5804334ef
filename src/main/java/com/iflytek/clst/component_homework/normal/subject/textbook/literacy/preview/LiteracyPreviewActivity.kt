/*
 * Shows a literacy preview as a two-column grid in which tapping a card plays that card's audio,
 * with a button that moves on to the practice screen. initParams unpacks the launch parameters
 * into fields that initView and initData later read, so it has to run before them. initData
 * observes the view model's preview list for the resource code and switches the screen from
 * loading to either content or empty. One lazily created audio player serves every card; it is
 * stopped on pause and released on destroy.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.literacy.preview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.iflytek.clst.component_homework.databinding.HwActivityLiteracyPreviewBinding
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.textbook.literacy.LiteracyViewModel
import com.iflytek.clst.component_homework.normal.subject.textbook.literacy.practice.LiteracyPracticeActivity
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.animation.SpringScaleAnim
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.widget.GridSpacingItemDecoration

class LiteracyPreviewActivity : BaseActivity() {
    private val mAdapter = LiteracyPreviewAdapter()
    private val mBinding by lazy { HwActivityLiteracyPreviewBinding.inflate(layoutInflater) }
    private val mSpringScaleAnim by lazy { SpringScaleAnim() }
    private val mAudioPlayer: EAudioUserManager by lazy { EAudioUserManager(this) }

    private val mViewModel by viewModels<LiteracyViewModel>()

    private var mParams: HwCommonJumpParams? = null
    private var mHomeworkId: Int = 0
    private var mResourceId: Int = 0
    private var mTopicId: Int = 0
    private var mResourceCode: String = ""
    private var mTitle: String = ""

    companion object {
        private const val PARAMS = "params"
        /**
         * Puts the jump parameters into the intent as an extra under PARAMS, the same key
         * initParams uses to read them back.
         */
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, LiteracyPreviewActivity::class.java).apply {
                putExtra(PARAMS, item)
            }
            activity.startActivity(intent)
        }
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun keepScreenOn(): Boolean = true

    override fun initParams() {
        // If the extra is missing, every id falls back to 0 and the code and title fall back to
        // empty strings, and the practice button does nothing.
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mTopicId = mParams?.topicId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun initView() {
        // The loading state stays until the observer in initData calls showContent or showEmpty.
        showLoading()

        setTopBarTitle(mTitle)
        mBinding.literacyRv.apply {
            adapter = mAdapter
            itemAnimator = null
            layoutManager = GridLayoutManager(this@LiteracyPreviewActivity, 2)
            addItemDecoration(
                GridSpacingItemDecoration(
                    2, dp2pxInt(18f), true
                )
            )
        }
        mBinding.goExercise.setOnClickListener {
            mParams?.let {
                LiteracyPracticeActivity.startActivity(this, it)
                // Finishing here means Back from practice skips this preview.
                finish()
            }
        }

        mAdapter.setOnItemClickListener { _, view, position ->
            mSpringScaleAnim.startItemAnim(view)
            // Stopping the current clip first keeps only one clip playing when cards are tapped
            // quickly.
            stopPlay()
            val audioPath = mAdapter.getItem(position).audioPath

            val audioUri = Uri.parse(audioPath)
            startNewItem(AudioItem(audioPath, audioUri, 2))
        }
    }

    override fun initData() {
        mViewModel.getPreviewData(mResourceCode).observe(this) {
            // A non-empty list fills the grid and shows the content. An empty result shows the
            // empty state instead.
            if (it.isNotEmpty()) {
                mAdapter.setList(it)
                showContent(mBinding.root)
            } else {
                showEmpty()
            }
        }
    }

    private fun startNewItem(item: AudioItem) {
        mAudioPlayer.play(item)
    }

    private fun stopPlay() {
        mAudioPlayer.stop()
    }

    override fun onPause() {
        super.onPause()
        // Stops audio whenever the screen leaves the foreground, so it doesn't keep playing behind
        // other screens.
        stopPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the animation and the player when the activity ends.
        mSpringScaleAnim.release()
        mAudioPlayer.release()
    }
}
