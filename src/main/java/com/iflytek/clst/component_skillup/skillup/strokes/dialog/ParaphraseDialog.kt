/*
 * A centered popup shows a character's word, explanation and pinyin readings from the view model's
 * paraphrase LiveData. Tapping a pinyin plays the audio clip at the same position. onCreate looks
 * up the views, sets the pinyin list to scroll horizontally, and starts observing. The pinyin list
 * and mAudioUrls are built from the same audio list in the same order, so an adapter position also
 * works as an index into the URLs.
 */
package com.iflytek.clst.component_skillup.skillup.strokes.dialog

import android.net.Uri
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.strokes.StrokesViewModel
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.widget.SpaceHorizontalDecoration
import com.lxj.xpopup.core.CenterPopupView

class ParaphraseDialog(
    private val context: BaseActivity,
    private val mViewModel: StrokesViewModel,
    private val mPlayer: EAudioUserManager
) : CenterPopupView(context) {

    private var mCharTv: TextView? = null
    private var mParaphraseTv: TextView? = null
    private var mPinyinRv: RecyclerView? = null
    /**
     * The tapped position is passed on and used to look up the URL at that index in mAudioUrls.
     */
    private val mPinyinAdapter = CharPinyinAdapter().apply {
        setOnItemClickListener { _, _, pos ->
            startPlay(pos)
        }
    }

    /**
     * Runs parallel to the adapter items and is fully replaced on each paraphrase update.
     */
    private val mAudioUrls = mutableListOf<String>()

    override fun onCreate() {
        super.onCreate()

        mCharTv = contentView.findViewById(R.id.charTv)
        mParaphraseTv = contentView.findViewById(R.id.paraphraseTv)
        mPinyinRv = contentView.findViewById<RecyclerView>(R.id.pinyinRv)?.apply {
            adapter = mPinyinAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(SpaceHorizontalDecoration(dp2pxInt(25f)))
        }

        // The activity is the lifecycle owner, so this observer stays registered until the
        // activity is destroyed, even after the popup is dismissed.
        mViewModel.paraphrase.observe(context) {
            // A null value is ignored, so the dialog keeps showing the previous character.
            if (it != null) {
                mCharTv?.text = it.word
                mParaphraseTv?.text = it.explain
                mPinyinAdapter.setList(it.audio.map { a -> a.pinyin })
                mAudioUrls.clear()
                mAudioUrls.addAll(it.audio.map { a -> a.audio_url })
            }
        }
    }

    private fun startPlay(pos: Int) {
        // getOrNull makes a position with no matching URL do nothing instead of throwing.
        mAudioUrls.getOrNull(pos)?.let { url ->
            val uri = Uri.parse(url)
            mPlayer.play(AudioItem(url, uri, 2))
        }
    }

    /**
     * The popup width is capped at 345dp, converted to pixels.
     */
    override fun getMaxWidth(): Int = dp2pxInt(345f)


    override fun getImplLayoutId(): Int = R.layout.su_dialog_strokes_paraphrase
}
