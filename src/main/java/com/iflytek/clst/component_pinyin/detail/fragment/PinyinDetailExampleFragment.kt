/*
 * Shows a pinyin entry's example items in a two-column grid, and each item plays its audio when
 * tapped. onCreateView sets up the grid and shows a loading state. lazyInit then waits on the
 * activity-scoped view model, and each detail it emits fills the adapter and swaps in the content
 * view. A tap runs a pop animation, stops the player and plays the item's first audio file. The
 * player is stopped on pause and released on destroy, and the last animation is cancelled when the
 * view is destroyed.
 */
package com.iflytek.clst.component_pinyin.detail.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.iflytek.clst.component_pinyin.R
import com.iflytek.clst.component_pinyin.databinding.PyFragmentPinyinExampleBinding
import com.iflytek.clst.component_pinyin.detail.PinyinDetailActivityViewModel
import com.iflytek.clst.component_pinyin.detail.adapter.PinyinExampleAdapter
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.interpolator.SpringScaleInterpolator
import com.iflytek.library_business.widget.GridSpacingItemDecoration

class PinyinDetailExampleFragment : LazyLoadFragment() {

    /**
     * Scoped to the hosting activity, so the detail the activity loads also reaches this fragment.
     */
    private val mViewModel: PinyinDetailActivityViewModel by activityViewModels()

    private val mBinding by lazy { PyFragmentPinyinExampleBinding.inflate(layoutInflater) }

    private val mAdapter by lazy { PinyinExampleAdapter() }

    /**
     * One player per fragment instance. It is created on first use and released in onDestroy.
     */
    private val mAudioPlayer by lazy { EAudioUserManager(requireContext()) }

    /**
     * Holds only the animation from the most recent tap, so that is the only one cancelled in
     * onDestroyView.
     */
    private var mAnimSet: AnimatorSet? = null

    companion object {
        fun newInstance(): PinyinDetailExampleFragment {
            return PinyinDetailExampleFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result = super.onCreateView(inflater, container, savedInstanceState)

        mBinding.rvExample.layoutManager = GridLayoutManager(requireContext(), 2)
        // The spacing is 18dp converted to pixels, and the column count of 2 must match the layout
        // manager above.
        mBinding.rvExample.addItemDecoration(GridSpacingItemDecoration(2, dp2pxInt(18f), true))

        mAdapter.setOnItemClickListener { _, itemView, position ->
            startItemAnim(itemView)
            // Stops whatever clip is playing before the tapped item's audio starts.
            stopPlay()
            val url = mAdapter.getItem(position).audio_file1
            val uri = Uri.parse(url)
            val audioItem = AudioItem(url, uri, 2)
            startNewItem(audioItem)
        }
        mBinding.rvExample.adapter = mAdapter

        showLoading()

        return result
    }

    override fun lazyInit() {
        // Each new detail value replaces the whole list through setList rather than adding to it.
        mViewModel.pinyinDetail.observe(this, { entity ->
            mBinding.tvTitle.text = com.iflytek.ksf.component.getString(R.string.common_pinyin_example)

            mAdapter.setList(entity.items)
            showContent(mBinding.root)
        })

    }

    private fun startItemAnim(view: View) {
        // Each axis scales from 1.0 to 1.1 and back to 1.0 over the set's 1000 ms, and the spring
        // interpolator shapes that curve.
        val anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f, 1.0f)
        val anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f, 1.0f)

        mAnimSet = AnimatorSet().apply {
            duration = 1000
            interpolator = SpringScaleInterpolator(0.4f)
            playTogether(anim1, anim2)
            start()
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
        stopPlay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mAnimSet?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAudioPlayer.release()
    }

}
