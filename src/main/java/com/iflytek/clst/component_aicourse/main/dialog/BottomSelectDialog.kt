/*
 * Shows a bottom popup listing either subtitle languages or playback speeds, depending on type,
 * and reports which row was tapped. Row labels are built once from string resources, and the
 * current option is flagged so the adapter can colour it. On a tap, the label is mapped back to
 * both a speed and a subtitle type, passed to the listener set through setItemClickListener, and
 * the popup closes.
 */
package com.iflytek.clst.component_aicourse.main.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_aicourse.R
import com.iflytek.ksf.component.getColor
import com.iflytek.ksf.component.getString
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.widget.exoplayer.ExtensionPlayerView
import com.lxj.xpopup.core.BottomPopupView

/**
 * type picks the list content, while currentSpeed and currentLanguage only decide which row starts
 * flagged as selected.
 */
class BottomSelectDialog(
    context: Context,
    private val type: Int = TYPE_CAPTION,
    private val currentSpeed: Float, //当前速度
    private val currentLanguage: ExtensionPlayerView.SubtitleTypes, //当前字幕语言
    private val subtitleList: List<ExtensionPlayerView.SubtitleTypes>) : BottomPopupView(context) {

    companion object {
        // 字幕
        const val TYPE_CAPTION = 0

        // 播放速度
        const val TYPE_SPEED = 1
    }

    //点击监听
    private var mItemClickListener: ((speed: Float, type: ExtensionPlayerView.SubtitleTypes) -> Unit)? =
        null

    //items
    private val mItemList: List<BottomSelectItem> by lazy {
        // Caption lists start with an off row, then add one row per entry of subtitleList in its
        // order; a type missing from mSubtitleMap gets an empty label.
        val datas = mutableListOf<BottomSelectItem>()
        when (type) {
            TYPE_CAPTION -> {
                // 关闭
                datas.add(BottomSelectItem(getString(R.string.common_subtitle_off)))
                subtitleList.onEach {
                    datas.add(BottomSelectItem(mSubtitleMap[it] ?: ""))
                }
            }
            // The five fixed speed labels that textTransformSpeed maps back to factors 0.5, 0.75,
            // 1, 1.25 and 1.5.
            TYPE_SPEED -> {
                datas.add(BottomSelectItem(getString(R.string.common_num_half)))
                datas.add(BottomSelectItem(getString(R.string.common_num_three_quarter)))
                datas.add(BottomSelectItem(getString(R.string.common_num_normal)))
                datas.add(BottomSelectItem(getString(R.string.common_num_sesqui)))
                datas.add(BottomSelectItem(getString(R.string.common_num_double)))
            }
        }
        // Selection is decided by label text, not by position: caption rows match the label of
        // currentLanguage, and speed rows match currentSpeed.toString().
        datas.onEach { data ->
            when (type) {
                TYPE_CAPTION -> {
                    data.isSelect =
                        data.text == (mSubtitleMap[currentLanguage] ?: "")
                }
                TYPE_SPEED -> {
                    data.isSelect = data.text == currentSpeed.toString()
                }
            }

        }
        datas
    }

    // 字幕类型 -> 显示文字
    private val mSubtitleMap =
        hashMapOf<ExtensionPlayerView.SubtitleTypes, String>(ExtensionPlayerView.SubtitleTypes.SUBTITLE_NONE to getString(
            R.string.common_subtitle_off),
            ExtensionPlayerView.SubtitleTypes.SUBTITLE_ZH to getString(R.string.common_subtitle_zh),
            ExtensionPlayerView.SubtitleTypes.SUBTITLE_EN to getString(R.string.common_subtitle_en),
            ExtensionPlayerView.SubtitleTypes.SUBTITLE_JP to getString(R.string.common_subtitle_jp),
            ExtensionPlayerView.SubtitleTypes.SUBTITLE_KO to getString(R.string.common_subtitle_ko),
            ExtensionPlayerView.SubtitleTypes.SUBTITLE_PINYIN to getString(R.string.common_subtitle_pinyin))


    override fun getImplLayoutId(): Int {
        return R.layout.ac_dialog_bottom_select
    }

    override fun onCreate() {
        super.onCreate()

        val recyclerView = findViewById<RecyclerView>(R.id.listRv)
        with(recyclerView) {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        findViewById<TextView>(R.id.topTitleTv).text =
            if (type == TYPE_SPEED) getString(R.string.ac_bottom_dialog_speed) else getString(R.string.ac_bottom_dialog_language)

        findViewById<TextView>(R.id.cancelTv).onClick {
            dismiss()
        }
        // Reading mItemList here triggers its one-time build.
        mAdapter.setList(mItemList)
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // Both values come from the tapped label whatever the type, so the listener always
            // receives a speed and a subtitle type; for example, tapping the half-speed label
            // yields 0.5F together with the fallback subtitle type.
            mItemClickListener?.invoke(textTransformSpeed(item.text), textTransformType(item.text))
            dismiss()

        }
    }

    /**
     * Scans the map entries and returns the first type whose label equals text, or SUBTITLE_EN
     * when none matches.
     */
    private fun textTransformType(text: String): ExtensionPlayerView.SubtitleTypes {
        for ((k, v) in mSubtitleMap) {
            if (v == text) {
                return k
            }
        }
        return ExtensionPlayerView.SubtitleTypes.SUBTITLE_EN

    }

    /**
     * Any text that is not a speed label, such as a subtitle label, yields 1F.
     */
    private fun textTransformSpeed(text: String): Float {
        return when (text) {
            getString(R.string.common_num_half) -> {
                0.5F
            }
            getString(R.string.common_num_three_quarter) -> {
                0.75F
            }
            getString(R.string.common_num_normal) -> {
                1F
            }
            getString(R.string.common_num_sesqui) -> {
                1.25F
            }
            getString(R.string.common_num_double) -> {
                1.5F
            }
            else -> {
                1F
            }
        }
    }

    /**
     * 设置监听
     */
    fun setItemClickListener(block: ((speed: Float, type: ExtensionPlayerView.SubtitleTypes) -> Unit)) {
        mItemClickListener = block
    }

    private val mAdapter: BottomSelectAdapter by lazy {
        BottomSelectAdapter()
    }


    /**
     * 列表适配器
     */
    inner class BottomSelectAdapter :
        BaseQuickAdapter<BottomSelectItem, BaseViewHolder>(R.layout.ac_item_bottom_select) {

        /**
         * Flagged rows get the theme text colour on ac_blue_01; other rows get the title colour on
         * white.
         */
        override fun convert(holder: BaseViewHolder, item: BottomSelectItem) {
            holder.apply {
                this.setText(R.id.topTitleTv, item.text)
                this.setTextColor(R.id.topTitleTv,
                    getColor(if (item.isSelect) R.color.common_theme else R.color.common_title))
                this.setBackgroundColor(R.id.topTitleTv,
                    getColor(if (item.isSelect) R.color.ac_blue_01 else R.color.common_white))
            }
        }
    }

}
