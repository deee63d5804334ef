/*
 * Result screen that lists scored items in a RecyclerView under a header card and an optional
 * comment. Each item's original audio or recording plays through one EAudioUserManager. Child
 * clicks go to audioClick or recordPlayClick, which run small state machines: 0 idle, 1/3 or 4/6
 * playing/paused. The state is written back into the item so the adapter can redraw its button.
 * Player stop, finish or error events, and any AudioPlayManager start, call resetView, which
 * returns both machines and all items to idle.
 */
package com.iflytek.library_business.widget.result.commonitem

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.OnPlayerEventListener
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonBaseResourceEntity
import com.iflytek.library_business.databinding.BusActivityCommonMostResultPageNobgBinding
import com.iflytek.library_business.databinding.BusCommonResultHeader1Binding
import com.iflytek.library_business.databinding.BusCommonResultHeader3Binding
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.easyPop
import com.iflytek.library_business.media.AudioPlayManager
import com.iflytek.library_business.media.AudioState
import com.iflytek.library_business.route.service.IQuestionDispatchService
import com.iflytek.library_business.utils.bindView
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import com.iflytek.library_business.widget.result.common.CommonResultPage

abstract class CommonItemResultPage<E : CommonBaseResourceEntity> :
    CommonResultPage<E>() {
    /**
     * The subclass supplies this adapter. Its rows are the wrap's entities, so a row position also
     * indexes mDataList.
     */
    protected abstract val mAdapter: BaseQuickAdapter<CommonResultEntity<E>, BaseViewHolder>

    // 原音按钮状态：0 正常，1 播放中，3 暂停
    private var mAudioPlayStatus = 0

    // 录音按钮状态：0 正常，4 播放中，6 暂停
    private var mRecordPlayStatus = 0

    private val mBinding by lazy {
        BusActivityCommonMostResultPageNobgBinding.inflate(layoutInflater)
    }
    private val mHeader1Binding by lazy {
        BusCommonResultHeader1Binding.inflate(
            layoutInflater,
            mBinding.headerContainer as ViewGroup,
            true
        )
    }
    private val mHeader3Binding by lazy {
        BusCommonResultHeader3Binding.inflate(
            layoutInflater,
            mBinding.headerContainer as ViewGroup,
            true
        )
    }

    /**
     * Current positions are the rows being acted on now. Last positions remember the previous
     * click, so clicking a different row stops the player first.
     */
    private var mCurrentAudioClickPos = -1
    private var mCurrentRPClickPos = -1
    private var mLastAudioClickPos = -1
    private var mLastRPClickPos = -1
    /**
     * Created on first use. Its listener resets every button when playback stops, finishes or
     * fails.
     */
    private val mAudioPlayer by lazy {
        EAudioUserManager(this).also {
            it.setOnPlayerEventListener(MyPlayerEventListener())
        }
    }

    /**
     * Holds each entity's item in the same order as the adapter list, so one click position
     * indexes both.
     */
    private val mDataList = mutableListOf<E>()

    override fun initView() {
        super.initView()
        mBinding.itemRv.adapter = mAdapter
        mBinding.itemRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mBinding.itemRv.addItemDecoration(SpaceVerticalDecoration(10f.dp2px().toInt()))
        // With no item animator, the notifyItemChanged calls that redraw play buttons update rows
        // without change animations.
        mBinding.itemRv.itemAnimator = null

        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.bus_item_audio_play) {
                audioClick(position)
            } else if (view.id == R.id.bus_item_record_play) {
                recordPlayClick(position)
            } else if (view.id == R.id.bus_item_image) {
                if (view is ImageView) {
                    view.easyPop(this, mDataList[position].itemPicPath)
                }
            } else if (view.id == R.id.audioContent) {
                // Plays the original audio without touching either button state machine.
                directPlayAudio(position)
            }
        }

        // Whenever AudioPlayManager reports Started, every play button on this page goes back to
        // idle.
        AudioPlayManager.state.observe(this) {
            if (it == AudioState.Started) {
                resetView()
            }
        }
    }

    /**
     * 评语有效时通过问题服务渲染到评语容器中
     */
    override fun initContentView(
        wrap: CommonResultEntityWrap<E>,
        headerType: Int,

        ) {
        super.initContentView(wrap, headerType)
        val dataList = wrap.entities.map { it.item }
        // Type 1 and type 3 fill different header cards, and any other value leaves the header
        // empty. Only the lazy binding that is touched gets inflated into headerContainer.
        when (headerType) {
            1 -> {
                mHeader1Binding.bindView(wrap.percentScore, showFinishedTeach = true,
                    showDynamicPage = mShowDynamicPage)
            }
            3 -> {
                mHeader3Binding.bindView(
                    wrap.percentScore,
                    showReport = true, showDynamicPage = mShowDynamicPage, wrap.entities.size
                )
            }
            else -> {}
        }

        val comment = wrap.comment
        // The container is made visible only for a valid comment. Rendering is also skipped when
        // the ARouter lookup produced no service.
        if (comment?.isValid() == true) {
            mBinding.busCommonContainer.root.visibility = View.VISIBLE
            wrap.comment?.let {
                mCommentService?.renderComment(
                    it,
                    this as FragmentActivity,
                    mBinding.busCommonContainer.commentContainer
                )
            }
        }
        // The list is replaced, not appended to, so positions match the new adapter list.
        mDataList.clear()
        mDataList.addAll(dataList)
        mAdapter.setNewInstance(wrap.entities)
        showContent(mBinding.root)
    }

    private fun audioClick(position: Int) {
        mCurrentAudioClickPos = position
        // Clicking the same row while the recording is idle skips the stop. That gives 0 to 1
        // (start), 1 to 3 (pause) and 3 to 1 (resume) on that row.
        if (mRecordPlayStatus != 0 || mLastAudioClickPos != mCurrentAudioClickPos) {
            stopPlay()
        }
        mLastAudioClickPos = mCurrentAudioClickPos

        when (mAudioPlayStatus) {
            0 -> {
                mAudioPlayStatus = 1
                val audioPath = mDataList[position].contentAudioPath
                // A blank path shows an error and calls resetView, so the status just set to 1
                // falls back to 0.
                if (audioPath.isNotBlank()) {
                    val uri = Uri.parse(audioPath)
                    startNewItem(AudioItem(audioPath, uri, 2))
                    refreshAudioBtnView()
                } else {
                    toast(R.string.bus_audio_error)
                    resetView()
                }
            }
            1 -> {
                mAudioPlayStatus = 3
                pausePlay()
                refreshAudioBtnView()
            }
            3 -> {
                mAudioPlayStatus = 1
                resumePlay()
                refreshAudioBtnView()
            }
        }
    }

    /**
     * Follows the same flow as audioClick, but for the recording, with 0 idle, 4 playing and 6
     * paused. An active original-audio state, or a click on a different row, stops the player
     * first.
     */
    private fun recordPlayClick(position: Int) {
        mCurrentRPClickPos = position
        if (mAudioPlayStatus != 0 || mLastRPClickPos != mCurrentRPClickPos) {
            stopPlay()
        }
        mLastRPClickPos = mCurrentRPClickPos
        when (mRecordPlayStatus) {
            0 -> {
                mRecordPlayStatus = 4
                val audioPath = mDataList[position].recordAudioPath
                if (audioPath.isNotBlank()) {
                    val uri = Uri.parse(audioPath)
                    startNewItem(AudioItem(audioPath, uri, 2))
                    refreshRPBtnView()
                } else {
                    toast(R.string.bus_audio_error)
                    resetView()
                }
            }
            4 -> {
                mRecordPlayStatus = 6
                pausePlay()
                refreshRPBtnView()
            }
            6 -> {
                mRecordPlayStatus = 4
                resumePlay()
                refreshRPBtnView()
            }
        }

    }

    private fun directPlayAudio(position: Int) {
        // getOrNull and the null-or-blank check mean an out-of-range row or a missing path does
        // nothing.
        val audioPath = mDataList.getOrNull(position)?.contentAudioPath
        if (!audioPath.isNullOrBlank()) {
            val uri = Uri.parse(audioPath)
            startNewItem(AudioItem(audioPath, uri, 2))
        }
    }

    private fun refreshAudioBtnView() {
        // Uses the most recently clicked row, so it relies on audioClick having assigned
        // mCurrentAudioClickPos first.
        mDataList[mCurrentAudioClickPos].setAudioBtnStatus(mAudioPlayStatus)
        mAdapter.notifyItemChanged(mCurrentAudioClickPos)
    }

    private fun refreshRPBtnView() {
        mDataList[mCurrentRPClickPos].setRecordPlayBtnStatus(mRecordPlayStatus)
        mAdapter.notifyItemChanged(mCurrentRPClickPos)
    }

    /**
     * Both statuses drop to 0 and every item is updated, since nothing here records which row was
     * playing. notifyDataSetChanged then redraws all rows.
     */
    private fun resetView() {
        mAudioPlayStatus = 0
        mRecordPlayStatus = 0
        mDataList.forEach {

            it.setRecordPlayBtnStatus(mRecordPlayStatus)
            it.setAudioBtnStatus(mAudioPlayStatus)
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun startNewItem(item: AudioItem) {
        mAudioPlayer.play(item)
    }

    private fun resumePlay() {
        mAudioPlayer.resume()
    }

    private fun pausePlay() {
        mAudioPlayer.pause()
    }

    private fun stopPlay() {
        mAudioPlayer.stop(true)
    }

    /**
     * Leaving the screen stops playback. Releasing the player is left to onDestroy.
     */
    override fun onStop() {
        super.onStop()
        stopPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAudioPlayer.release()
    }

    /**
     * Looked up once through ARouter. Any result that is not an IQuestionDispatchService becomes
     * null, and then no comment is rendered.
     */
    private val mCommentService: IQuestionDispatchService? by lazy {
        ARouter.getInstance().build("/question_s/service")
            .navigation()
            ?.let {
                if (it is IQuestionDispatchService)
                    it
                else
                    null
            }
    }


    /**
     * Every end of playback, normal or failed, returns the buttons to idle. Errors also show a
     * toast first.
     */
    private inner class MyPlayerEventListener : OnPlayerEventListener() {
        override fun onError(errorMsg: String) {
            toast(R.string.bus_audio_error)
            resetView()
        }

        override fun onPlayerStop() {
            resetView()
        }

        override fun onPlayFinished() {
            resetView()
        }
    }
}
