/*
 * Lays out a dialogue as chat rows, putting each line in a left or right bubble by one of three
 * arrangement modes and highlighting the line being played. The host picks the mode with setType,
 * switches between pinyin and translation with freshChangeLanguage, and drives playback through
 * freshProcessingItem and freshSoundGifView. Each call stores state in fields and triggers a
 * rebind, and initTypeView reads that state to set selection, sound icon and text colors. Row
 * clicks are ignored while setStartProcessing(true) holds; otherwise they select the row before
 * calling the click listener.
 */
package com.iflytek.library_business.card.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.ksf.component.getColor
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonDialogChallengeCardEntity
import com.iflytek.library_business.card.CommonDialogSpeaker
import com.iflytek.library_business.utils.loadImageWithFile
import com.iflytek.library_business.utils.showGif
import com.iflytek.library_business.utils.showStaticGif
import com.iflytek.library_business.widget.CommonPinyinTextView
import de.hdodenhof.circleimageview.CircleImageView
import pl.droidsonroids.gif.GifImageView
import java.io.File

/**
 *  Description：对话列表 Item 适配器
 */
class DialogChallengeAdapter(
    private val mDataList: List<CommonDialogChallengeCardEntity>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        // 规则性的左右（人物）布局
        const val PERMUTATIONS_PREVIEW = 100

        // 选择某个人时指定左右（人物）布局
        const val PERMUTATIONS_SINGLE = 101

        // 按照人物的上下顺序指定左右边，同人物一侧
        const val PERMUTATIONS_ALL = 102

        /**
         * View types returned by getItemViewType; any other value falls back to the left layout in
         * onCreateViewHolder.
         */
        private const val TYPE_LEFT = 1
        private const val TYPE_RIGHT = 2

        /**
         * Only FRESH_VIEW_INIT_VIEW is tested while binding; the other two both turn on per-row
         * selection and icon binding.
         */
        private const val FRESH_VIEW_CHANGE_LANGUAGE = 3
        private const val FRESH_VIEW_INIT_VIEW = 4
        private const val FRESH_VIEW_IN_PROCESS = 5

        const val DATA_TYPE_CARD_ID = -100
    }

    /**
     * isJapanese swaps pinyin for the translation, isPausePlay gives the current row a static
     * white icon instead of the playing gif, and mIsProcessingStart blocks row clicks.
     */
    private var isJapanese = false
    private var isPausePlay = false
    private var mIsProcessingStart = false
    private var mItemClickListener: ((Int) -> Unit)? = null
    private var mCurrentFreshViewType = FRESH_VIEW_INIT_VIEW
    /**
     * Position of the highlighted row; -1 matches no row, so nothing is highlighted until one is
     * chosen.
     */
    private var mCurrentIndex = -1
    private var mActionType = PERMUTATIONS_PREVIEW

    private var mSpeakerName = ""//选择的人物
    /**
     * Speaker order used by PERMUTATIONS_ALL, filled by setType.
     */
    private val mSpeakers = mutableListOf<CommonDialogSpeaker>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_LEFT -> {
                DialogLeftViewHolder(inflateView(parent, R.layout.bus_item_dialog_challenge_left))
            }
            TYPE_RIGHT -> {
                DialogRightViewHolder(inflateView(parent, R.layout.bus_item_dialog_challenge_right))
            }
            else -> {
                DialogLeftViewHolder(inflateView(parent, R.layout.bus_item_dialog_challenge_left))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the same getItemViewType as creation, so each cast matches the layout the holder
        // was inflated from.
        when (getItemViewType(position)) {
            TYPE_LEFT -> {
                initLeftView(holder as DialogLeftViewHolder, position)
            }
            TYPE_RIGHT -> {
                initRightView(holder as DialogRightViewHolder, position)
            }
        }
    }

    private fun initLeftView(holder: DialogLeftViewHolder, position: Int) {
        initTypeView(
            holder.leftContent,
            holder.leftTranslate,
            holder.leftAvatar,
            holder.leftRoot,
            holder.leftSoundGif,
            holder.leftCharacterName,
            position
        )
    }

    private fun initRightView(holder: DialogRightViewHolder, position: Int) {
        initTypeView(
            holder.rightContent,
            holder.rightTranslate,
            holder.rightAvatar,
            holder.rightRoot,
            holder.rightSoundGif,
            holder.rightCharacterName,
            position
        )
    }

    private fun initTypeView(
        content: CommonPinyinTextView,
        translate: TextView,
        iconView: CircleImageView,
        rootView: View,
        soundGif: GifImageView,
        name: TextView,
        position: Int
    ) {
        // getOrNull skips text and icon binding for an out-of-range position; the click listener
        // below is still attached.
        mDataList.getOrNull(position)?.let {
            name.text = mDataList[position].speakerName
            loadImageWithFile(content.context, File(it.speakerIcon), iconView)
            // Selection and gif stay as inflated until an item is first chosen. From then on they
            // are rebound on every bind, after a language switch too, so a recycled view never
            // keeps another row's highlight or icon.
            if (mCurrentFreshViewType != FRESH_VIEW_INIT_VIEW) {
                // The current row is selected and shows a white static icon when paused or the
                // playing gif otherwise; every other row is deselected with the normal static
                // icon, on the side matching its view type.
                if (mCurrentIndex == position) {
                    rootView.isSelected = true
                    if (isPausePlay) {
                        if (getItemViewType(position) == TYPE_LEFT) {
                            showStaticGif(
                                content.context,
                                R.drawable.bus_bg_item_dialog_challenge_speaker_left_unplay_white,
                                soundGif
                            )
                        } else {
                            showStaticGif(
                                content.context,
                                R.drawable.bus_bg_item_dialog_challenge_speaker_right_unplay_white,
                                soundGif
                            )
                        }
                    } else {
                        if (getItemViewType(position) == TYPE_LEFT) {
                            showGif(
                                content.context,
                                R.drawable.bus_gif_item_dialog_challenge_speaker_left_playing,
                                soundGif
                            )
                        } else {
                            showGif(
                                content.context,
                                R.drawable.bus_gif_item_dialog_challenge_speaker_right_playing,
                                soundGif
                            )
                        }
                    }
                } else {
                    rootView.isSelected = false
                    if (getItemViewType(position) == TYPE_LEFT) {
                        showStaticGif(
                            content.context,
                            R.drawable.bus_bg_item_dialog_challenge_speaker_left_unplay,
                            soundGif
                        )
                    } else {
                        showStaticGif(
                            content.context,
                            R.drawable.bus_bg_item_dialog_challenge_speaker_right_unplay,
                            soundGif
                        )
                    }
                }
            }
            // Runs on every bind, whatever the fresh state, so text and colors always follow the
            // current language and highlighted row.
            changeLanguage(content, translate, position)
        }
        // A click selects the row through freshProcessingItem first, so it is drawn as playing
        // before the listener runs; while processing has started, clicks do nothing.
        rootView.setOnClickListener {
            if (mIsProcessingStart) {
                return@setOnClickListener
            }
            freshProcessingItem(position)
            mItemClickListener?.invoke(position)
        }
    }

    private fun changeLanguage(content: CommonPinyinTextView, translate: TextView, position: Int) {
        mDataList.getOrNull(position)?.let {
            // Exactly one of the pinyin view and the translation view is visible.
            content.visibility = if (isJapanese) View.GONE else View.VISIBLE
            translate.visibility = if (isJapanese) View.VISIBLE else View.GONE
            if (isJapanese) {
                translate.setTextColor(getColor(if (mCurrentIndex == position) R.color.common_white else R.color.common_title))
                translate.text = it.translation
            } else {
                if (mCurrentIndex == position) {
                    // map keeps one color per syllable but makes each one white, to contrast with
                    // the selected background.
                    content.setPinyinText(it.displayContent.pinyinText, it.displayContent.colorList.map {
                        getColor(R.color.common_white)
                    })
                } else {
                    content.setPinyinText(it.displayContent.pinyinText, it.displayContent.colorList)
                }
            }
        }
    }

    fun setItemClickListener(action: (Int) -> Unit) {
        mItemClickListener = action
    }

    fun setStartProcessing(started: Boolean) {
        mIsProcessingStart = started
    }

    /**
     * Rebinds all rows and leaves the initial state, so selection and icons are bound from now on
     * even if no row was chosen.
     */
    fun freshChangeLanguage(isJapanese: Boolean) {
        this.isJapanese = isJapanese
        mCurrentFreshViewType = FRESH_VIEW_CHANGE_LANGUAGE
        notifyDataSetChanged()
    }


    /**
     * A full rebind is needed so the previously highlighted row loses its highlight; playback is
     * also marked as not paused.
     */
    fun freshProcessingItem(currentIndex: Int) {
        isPausePlay = false
        mCurrentIndex = currentIndex
        mCurrentFreshViewType = FRESH_VIEW_IN_PROCESS
        notifyDataSetChanged()
    }

    /**
     * Only the given row is rebound; any other row keeps what it last showed until a full rebind.
     */
    fun freshSoundGifView(currentIndex: Int, isPausePlay: Boolean) {
        this.isPausePlay = isPausePlay
        mCurrentIndex = currentIndex
        mCurrentFreshViewType = FRESH_VIEW_IN_PROCESS
        notifyItemChanged(currentIndex)
    }

    override fun getItemViewType(position: Int): Int {
        return when (mActionType) {
            PERMUTATIONS_SINGLE -> {
                // PERMUTATIONS_SINGLE: lines of the chosen speaker go left, all others right.
                if (mDataList[position].speakerName == mSpeakerName) {
                    TYPE_LEFT
                } else {
                    TYPE_RIGHT
                }
            }
            PERMUTATIONS_ALL -> {
                // PERMUTATIONS_ALL: the side follows the speaker's first index in mSpeakers, even
                // left and odd right; with speakers [A, B, C], A and C go left and B right. A name
                // not in the list gives -1, and -1 % 2 is -1 in Kotlin, so it goes right.
                val speakerIndex = mSpeakers.indexOfFirst { it.name == mDataList[position].speakerName }
                if (speakerIndex % 2 == 0) {
                    TYPE_LEFT
                } else {
                    TYPE_RIGHT
                }
            }
            else -> {
                // Default preview: odd ids go left and even ids right, e.g. id 1 gives 0 (left),
                // id 2 gives 1 (right); id 0 gives -1, so it goes right.
                if ((mDataList[position].id - 1) % 2 == 0) {
                    TYPE_LEFT
                } else {
                    TYPE_RIGHT
                }
            }
        }

    }

    private fun inflateView(parent: ViewGroup, layoutId: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    /**
     * Speakers are appended to any added by earlier calls rather than replacing them; the full
     * rebind recomputes every row's side.
     */
    fun setType(type: Int, speakerName: String = "", speakers: List<CommonDialogSpeaker> = emptyList()) {
        mActionType = type
        mSpeakers.addAll(speakers)
        mSpeakerName = speakerName
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Each holder looks up its views once; the left and right layouts use their own ids for the
     * same six roles.
     */
    class DialogLeftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val leftAvatar = view.findViewById<CircleImageView>(R.id.left_avatar_civ)
        val leftRoot = view.findViewById<View>(R.id.left_root_ll)
        val leftSoundGif = view.findViewById<GifImageView>(R.id.left_gif_giv)
        val leftContent = view.findViewById<CommonPinyinTextView>(R.id.left_content_tv)
        val leftTranslate = view.findViewById<TextView>(R.id.left_translate_tv)
        val leftCharacterName = view.findViewById<TextView>(R.id.left_character_name_tv)
    }

    class DialogRightViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rightAvatar = view.findViewById<CircleImageView>(R.id.right_avatar_civ)
        val rightRoot = view.findViewById<View>(R.id.right_root_ll)
        val rightSoundGif = view.findViewById<GifImageView>(R.id.right_gif_giv)
        val rightContent = view.findViewById<CommonPinyinTextView>(R.id.right_content_tv)
        val rightTranslate = view.findViewById<TextView>(R.id.right_translate_tv)
        val rightCharacterName = view.findViewById<TextView>(R.id.right_character_name_tv)
    }

}
