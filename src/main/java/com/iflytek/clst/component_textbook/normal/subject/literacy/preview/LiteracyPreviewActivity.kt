/*
 * Shows the words of one literacy resource in a two-column grid, plays a word's audio when its
 * cell is tapped, and can hand off to the practice screen. The launch parameters travel in the
 * intent under a single key, are unpacked into fields, and are later passed on unchanged to the
 * practice screen. The view model's preview list for the resource code either fills the adapter or
 * switches to the empty state. Audio stops on pause, a refresh event goes out on stop, and the
 * animation and player are released on destroy.
 */
package com.iflytek.clst.component_textbook.normal.subject.literacy.preview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.iflytek.clst.component_textbook.databinding.TbActivityLiteracyPreviewBinding
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.subject.literacy.LiteracyViewModel
import com.iflytek.clst.component_textbook.normal.subject.literacy.practice.LiteracyPracticeActivity
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.animation.SpringScaleAnim
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import com.jeremyliao.liveeventbus.LiveEventBus

class LiteracyPreviewActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key, written by startActivity and read back in initParams.
         */
        private const val PARAMS = "params"

        fun startActivity(
            activity: Activity,
            entity: TBCommonJumpParams
        ) {
            val intent = Intent(activity, LiteracyPreviewActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    private val mViewModel: LiteracyViewModel by viewModels()

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mTitle: String = ""
    private var mResourceCode: String = ""

    private val mAdapter = LiteracyPreviewAdapter()

    private val mBinding: TbActivityLiteracyPreviewBinding by lazy {
        TbActivityLiteracyPreviewBinding.inflate(layoutInflater)
    }

    private val mSpringScaleAnim by lazy { SpringScaleAnim() }
    private val mAudioPlayer by lazy { EAudioUserManager(this) }

    override fun initParams() {
        // The safe cast gives null if the extra is missing or of another type, so the fields fall
        // back to 0 and empty strings, and the exercise button does nothing.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun keepScreenOn(): Boolean = true

    override fun showTopBar(): Boolean = true

    override fun initView() {
        // The loading state stays up until the observer in initData calls showContent or
        // showEmpty.
        showLoading()
        setTopBarTitle(mTitle)

        mBinding.apply {
            literacyRv.apply {
                adapter = mAdapter
                // With no item animator, replacing the list through setList runs no change
                // animations.
                itemAnimator = null
                layoutManager = GridLayoutManager(this@LiteracyPreviewActivity, 2)
                addItemDecoration(GridSpacingItemDecoration(2, dp2pxInt(18f), true))
            }
            goExercise.setOnClickListener {
                mParams?.let {
                    LiteracyPracticeActivity.startActivity(this@LiteracyPreviewActivity, it)
                    // Finishing here takes the preview off the back stack, so going back from
                    // practice skips it.
                    finish()
                }
            }
        }

        mAdapter.setOnItemClickListener { _, view, pos ->
            mSpringScaleAnim.startItemAnim(view)
            // The current clip is stopped before the new one starts, so tapping a second word cuts
            // off the first instead of overlapping it.
            stopPlay()
            val item = mAdapter.getItem(pos)
            val uri = Uri.parse(item.audioPath)
            startNewItem(AudioItem(item.audioPath, uri, 2))
        }
    }

    override fun initData() {
        mViewModel.getPreviewData(mResourceCode).observe(this) {
            // An empty result shows the empty state and leaves the adapter's previous list in
            // place.
            if (it.isNotEmpty()) {
                mAdapter.setList(it)
                showContent(mBinding.root)
            } else {
                showEmpty()
            }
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
        // Playback is stopped whenever the screen loses the foreground, so audio does not continue
        // behind another screen.
        stopPlay()
    }

    override fun onStop() {
        super.onStop()
        // The refresh is posted on every stop, whether the activity is finishing or only covered.
        freshEvent()
    }

    // Asks the textbook content list to refresh
    private fun freshEvent() {
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }

    override fun onDestroy() {
        super.onDestroy()
        mSpringScaleAnim.release()
        mAudioPlayer.release()
    }

}
