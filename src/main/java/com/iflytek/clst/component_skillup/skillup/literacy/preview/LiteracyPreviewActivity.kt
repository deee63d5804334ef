/*
 * Shows a two-column grid of literacy preview items for the LiteracyResource passed in the launch
 * intent, and plays an item's audio when it is tapped. initParams copies the practice ids and
 * stores the resource in the view model's homeData. initView reads homeData for the title and the
 * challenge button, and initData fills the grid from previewData. Lifecycle callbacks stop
 * playback, post a list-refresh event and release the player and animation.
 */
package com.iflytek.clst.component_skillup.skillup.literacy.preview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.iflytek.clst.component_skillup.databinding.SuActivityLiteracyPreviewBinding
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyResource
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyViewModel
import com.iflytek.clst.component_skillup.skillup.literacy.challenge.LiteracyChallengeActivity
import com.iflytek.clst.component_skillup.skillup.literacy.practice.SuLiteracyPracticeActivity
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.animation.SpringScaleAnim
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import com.jeremyliao.liveeventbus.LiveEventBus

class LiteracyPreviewActivity : BaseActivity() {
    /**
     * These keep 0 and "" when the intent has no resource, and the practice button still launches
     * with those values.
     */
    private var mPracticeResourceId = 0
    private var mPracticeResourceCode = ""
    private val mViewModel: LiteracyViewModel by viewModels()
    private val mAdapter: LiteracyPreviewAdapter = LiteracyPreviewAdapter()
    private val mBinding by lazy { SuActivityLiteracyPreviewBinding.inflate(layoutInflater) }
    private val mSpringScaleAnim by lazy { SpringScaleAnim() }
    private val mAudioPlayer by lazy {
        EAudioUserManager(this)
    }

    override fun keepScreenOn(): Boolean = false
    override fun showTopBar(): Boolean = true

    override fun initParams() {
        // If the extra is missing, homeData stays unset, so the title falls back to "" and the
        // challenge button does nothing.
        intent.getParcelableExtra<LiteracyResource>(PARAMS)?.let {
            mPracticeResourceId = it.exercise_resource.resource_id
            mPracticeResourceCode = it.exercise_resource.resource_code
            mViewModel.homeData.value = it
        }
    }

    override fun initView() {
        showLoading()
        setTopBarTitle(mViewModel.homeData.value?.pinyin_name ?: "")
        mBinding.literacyRv.apply {
            adapter = mAdapter
            // With no item animator, setList redraws rows without change animations.
            itemAnimator = null
            layoutManager = GridLayoutManager(this@LiteracyPreviewActivity, 2)
            // Adds 18dp spacing for the same 2-column span count that the GridLayoutManager uses.
            addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    dp2pxInt(18f),
                    true
                )
            )
        }
        mBinding.goExercise.setOnClickListener {
            SuLiteracyPracticeActivity.startActivity(
                this,
                CommonJumpParams(mPracticeResourceId, mPracticeResourceCode)
            )
        }
        mBinding.goChallenge.setOnClickListener {
            // Reads the challenge ids from homeData at click time instead of caching them like the
            // practice ids.
            mViewModel.homeData.value?.let {
                LiteracyChallengeActivity.startActivity(
                    this,
                    CommonJumpParams(it.challenge_resource.resource_id, it.challenge_resource.resource_code)
                )
            }
        }
        mAdapter.setOnItemClickListener { _, view, position ->
            mSpringScaleAnim.startItemAnim(view)
            // Stopping first means a new tap cuts off the clip that is playing instead of
            // overlapping it.
            stopPlay()
            val audioPath = mAdapter.getItem(position).audioPath
            val uri = Uri.parse(audioPath)
            startNewItem(AudioItem(audioPath, uri, 2))
        }
    }

    override fun initData() {
        // The loading state from initView stays until previewData emits; an empty list shows the
        // empty view, anything else the grid.
        mViewModel.previewData.observe(this) {
            if (it.isNotEmpty()) {
                mAdapter.setList(it)
                showContent(mBinding.root)
            } else {
                showEmpty()
            }
        }
    }

    companion object {

        private const val PARAMS = "params"

        /**
         * The PARAMS key written here is the same one initParams reads back.
         */
        fun startActivity(activity: Activity, item: LiteracyResource) {
            activity.startActivity(Intent(activity, LiteracyPreviewActivity::class.java).apply {
                putExtra(PARAMS, item)
            })
        }
    }

    private fun startNewItem(audioItem: AudioItem) {
        mAudioPlayer.play(audioItem)
    }

    private fun stopPlay() {
        mAudioPlayer.stop()
    }

    override fun onPause() {
        super.onPause()
        // Audio stops whenever the screen leaves the foreground, including when opening the
        // practice or challenge screen.
        stopPlay()
    }

    override fun onStop() {
        super.onStop()
        // The refresh event is posted on every stop, not only on finish, so listeners may refresh
        // more than once.
        LiveEventBus.get<Any>("su_msg_key_fresh_literacy_list").post(NoneParamsMsgEvent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player and the animation are released only here, after which taps cannot play audio.
        mSpringScaleAnim.release()
        mAudioPlayer.release()
    }
}
