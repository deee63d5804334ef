/*
 * Runs one PK arena question: it plays the item's audio clip and shows the item's answers,
 * shuffled, as selectable options. newInstance stores the item in the arguments. onActivityCreated
 * reads it back, takes the host ArenaActivity and the parent PKFragment, builds the list and
 * starts playback. MyPlayerEventListener callbacks set isAudioLoading, isPlaying and the button
 * image, and the audio button uses those flags to choose between pause and play. Picking an answer
 * stops the audio, plays a feedback sound, disables the audio button and reports the answer to the
 * parent PKFragment.
 */
package com.iflytek.clst.component_pk.arena.chips.selectitem

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.clst.component_pk.R
import com.iflytek.clst.component_pk.api.PKConfigJsonEntity
import com.iflytek.clst.component_pk.api.SelectItemData
import com.iflytek.clst.component_pk.arena.ArenaActivity
import com.iflytek.clst.component_pk.arena.ArenaViewModel
import com.iflytek.clst.component_pk.arena.fragment.PKFragment
import com.iflytek.clst.component_pk.databinding.PkFragmentArenaProcessingAudioSelectBinding
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.OnPlayerEventListener
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.extensions.isPad
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import java.util.Collections

class AudioSelectItemFragment : BaseFragment(), OnSelectItemClickListener {

    companion object {

        private const val TAG = "AudioSelectItemFragment"
        private const val CONFIG_DATA = "config_data"

        /**
         * The item goes into the arguments as a Parcelable under CONFIG_DATA; if onActivityCreated
         * finds nothing there, the fragment shows its error state instead.
         */
        fun newInstance(itemData: PKConfigJsonEntity.Item): AudioSelectItemFragment {
            val f = AudioSelectItemFragment()
            val args = Bundle()
            args.putParcelable(CONFIG_DATA, itemData)
            f.arguments = args
            return f
        }
    }

    /**
     * Besides startPlay setting isAudioLoading, these two flags change only in audioStopAction and
     * audioPlayingAction, which the player callbacks call.
     */
    private var isPlaying: Boolean = false

    private var isAudioLoading: Boolean = false

    private lateinit var mItemData: PKConfigJsonEntity.Item

    private lateinit var mBinding: PkFragmentArenaProcessingAudioSelectBinding

    /**
     * Lazy, so requireContext runs on first use in onCreate, when the fragment is already
     * attached.
     */
    private val mAudioPlayer : EAudioUserManager  by lazy {
        EAudioUserManager(requireContext())
    }

    /**
     * Start point for the answer duration; set in onCreate, so the measured time also covers view
     * setup and audio loading.
     */
    private var mLastTime: Long = 0

    private lateinit var mContext: ArenaActivity

    private val mViewModel: ArenaViewModel by activityViewModels()

    private lateinit var mPkFragment: PKFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLastTime = System.currentTimeMillis()
        mAudioPlayer.setOnPlayerEventListener(MyPlayerEventListener())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The base fragment's view is returned; the binding root is put inside it through
        // showContent.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        mBinding = PkFragmentArenaProcessingAudioSelectBinding.inflate(
            inflater,
            container,
            false
        )

        mBinding.audioStatusButton.setOnClickListener(ClickProxy({
            audioStatus()
        }))

        showContent(mBinding.root)
        transparentBg()
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val tempData = arguments?.getParcelable<PKConfigJsonEntity.Item>(CONFIG_DATA)

        if (tempData != null) {
            this.mItemData = tempData
            mContext = (activity as ArenaActivity)
            // Both casts throw if the host is not an ArenaActivity or the parent is not a
            // PKFragment; onItemClick needs mPkFragment to be set.
            mPkFragment = (parentFragment as PKFragment)
            mAudioPlayer.setOnPlayerEventListener(MyPlayerEventListener())
            initView()
            startPlay()
        } else {
            showError()
        }
    }

    private fun initView() {
        mBinding.selectItemRv.apply {
            // Pads get a two-column grid and other devices a vertical list; the matching spacing
            // decoration is chosen below.
            layoutManager = if (isPad()) {
                GridLayoutManager(this.context, 2)
            } else {
                LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            }
        }

        with(mBinding.selectItemRv) {
            if (isPad()) {
                addItemDecoration(GridSpacingItemDecoration(2, dp2px(14f).toInt(), false))
            } else {
                addItemDecoration(SpaceVerticalDecoration(dp2pxInt(15f)))
            }

            // The adapter gets this fragment as its listener, so taps on options arrive in
            // onItemClick.
            adapter = SelectItemAdapter(structureItemData(), this@AudioSelectItemFragment)
        }
    }

    private fun structureItemData(): MutableList<SelectItemData> {
        val dataList = arrayListOf<SelectItemData>()

        mItemData.answers.forEach {
            // Each answer becomes a SelectItemData with status 1 and its own correct flag; the
            // shuffle then randomises the displayed order.
            val data = SelectItemData(it.content, 1, it.correct)
            dataList.add(data)
        }

        Collections.shuffle(dataList)
        return dataList
    }

    private fun audioStatus() {
        // TextUtils.isEmpty also treats null as empty, so a missing audio path only shows a toast.
        if (TextUtils.isEmpty(mItemData.audio_file)) {
            toast(R.string.bus_audio_error)
        } else {
            //判断音频当前是否正在加载中,如果是加载中的状态,那么不应该接收点击事件
            if (isAudioLoading) {
                return
            }

            if (isPlaying) {
                pausePlay()
            } else {
                startPlay()
            }
        }
    }

    /**
     * isPlaying only turns true in onPlayerReady; isAudioLoading marks the wait until the player
     * reports ready.
     */
    private fun startPlay() {
        // The first call sets isAudioLoading and later calls do nothing; after onPlayerReady,
        // isPlaying blocks them instead. Only a stop, pause, finish or error callback clears both
        // flags and lets playback start again.
        if (!isPlaying && !isAudioLoading) {
            isAudioLoading = true
            val audioItem = AudioItem(mItemData.audio_file, Uri.parse(mItemData.audio_file), 2)
            mAudioPlayer.play(audioItem)
        }
    }

    private fun pausePlay() {
        // The flags are not changed here; they are reset by the listener's onPlayerPause.
        if (isPlaying) {
            mAudioPlayer.pause()
        }
    }

    private fun stopAudio() {
        mAudioPlayer.stop()
    }

    private fun releaseAudio() {
        mAudioPlayer.release()
    }


    override fun onItemClick(data: SelectItemData) {
        LogFactory.i(
            TAG,
            "click item==>" + "\ncontent:" + data.content + "\nstatus:" + data.status
                    + "\ncorrect answer:" + data.correctAnswer
        )
        // 点击序列选项时,停止音频播放
        stopAudio()
        // 播放用户选择答案的反馈音效
        playAnswerFeedbackSound(data.correctAnswer)
        // The button is not re-enabled anywhere in this class, so the audio cannot be replayed
        // after an answer.
        forbiddenAudioClicks()
        // Integer division truncates, so 7,900 ms elapsed is reported as 7 seconds.
        val mAnswerTime = (System.currentTimeMillis() - mLastTime) / 1000
        // 通知PK流程页面_用户选择了(答案,正确or错误等)
        mPkFragment.userAnswered(data.content, data.correctAnswer, mAnswerTime)
    }

    private fun playAnswerFeedbackSound(isRight: Boolean) {
        // The right or error sound is chosen by name from the correctness flag of the tapped
        // option.
        val sound = if (isRight) {
            "ringtone_arena_select_right"
        } else {
            "ringtone_arena_select_error"
        }

        FeedbackSoundPlayer.playSound(sound, false)
    }

    private fun forbiddenAudioClicks() {
        // 禁用音频按钮的点击
        mBinding.audioStatusButton.apply {
            isEnabled = false
            isClickable = false
        }
    }


    /**
     * Used by the stop, pause, finish and error callbacks alike; it clears both flags so startPlay
     * can run again.
     */
    private fun audioStopAction() {
        isAudioLoading = false
        isPlaying = false
        mBinding.audioStatusButton.setBackgroundResource(R.drawable.pk_ic_audio_pause_v2)
    }

    /**
     * Called only on onPlayerReady, which ends the loading phase that startPlay began.
     */
    private fun audioPlayingAction() {
        isAudioLoading = false
        isPlaying = true
        mBinding.audioStatusButton.setBackgroundResource(R.drawable.pk_ic_audio_play_v2)
    }



    private inner class MyPlayerEventListener : OnPlayerEventListener() {
        /**
         * Progress is ignored; the button image changes only on state callbacks.
         */
        override fun onProgress(percent: Double) {

        }

        override fun onError(errorMsg: String) {
            audioStopAction()
        }


        override fun onPlayerStop() {
            audioStopAction()
        }

        override fun onPlayerReady() {
            audioPlayingAction()
        }

        override fun onPlayFinished() {
            audioStopAction()
        }

        override fun onPlayerPause() {
            audioStopAction()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released together with the view; backToBackground releases it as well.
        releaseAudio()
    }

    override fun backToBackground() {
        releaseAudio()
    }
}
