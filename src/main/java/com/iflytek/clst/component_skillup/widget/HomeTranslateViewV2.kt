/*
 * Renders a translate entry made of a Chinese label and a selectable foreign-language label that
 * can trade places, plus a cover that reports the current choice. The swap button animates both
 * labels across the gap between them and flips isChineseFirst. The language popup updates
 * curLanguage and the label text. Tapping the cover hands both values to clickListener.
 */
package com.iflytek.clst.component_skillup.widget

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuLayoutHomeTranslateBinding
import com.iflytek.library_business.dialog.CommonChooseLanguagePopupView
import com.iflytek.library_business.language.Language
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.translateXAnimation
import com.lxj.xpopup.XPopup

class HomeTranslateViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Accessed first from init through initListener, so the layout is inflated and attached to
     * this FrameLayout during construction.
     */
    private val mBinding: SuLayoutHomeTranslateBinding by lazy {
        SuLayoutHomeTranslateBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Starts false and is changed only by swapView; it is the Boolean passed to clickListener.
     */
    private var isChineseFirst = false

    var clickListener: ((Language, Boolean) -> Unit)? = null

    /**
     * Stays EN until the user picks an item in the language popup.
     */
    private var curLanguage = Language.EN

    init {
        initListener()
    }

    private fun initListener() {
        mBinding.swapBtn.setOnClickListener(ClickProxy({
            swapView()
        }))
        mBinding.expandView.setOnClickListener(ClickProxy({
            // A new popup with a fixed list of five languages is built on every tap, so no popup
            // state carries over between taps.
            val popView = CommonChooseLanguagePopupView(context)
            popView.setListData(
                listOf(
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.EN, R.string.base_language_2_en, R.string.base_language_en
                    ),
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.JA, R.string.base_language_2_ja, R.string.base_language_ja
                    ),
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.KO, R.string.base_language_2_ko, R.string.base_language_ko
                    ),
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.RU, R.string.base_language_2_ru, R.string.base_language_ru
                    ),
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.TH, R.string.base_language_2_th, R.string.base_language_th
                    )
                )
            )
            // Both values change together: the label shows the item's returnText, while
            // curLanguage keeps its Language value for the cover click.
            popView.setItemClickListener {
                mBinding.expandView.setText(it.returnText)
                curLanguage = it.language
            }
            XPopup.Builder(context)
                .hasShadowBg(true)
                .asCustom(popView)
                .show()
        }))
        // Reports the current language and order; if no listener is set, the tap does nothing.
        mBinding.clickCover.setOnClickListener(ClickProxy({
            clickListener?.invoke(curLanguage, isChineseFirst)
        }))
    }

    /**
     * Called from the swap button with the 200 ms default.
     */
    private fun swapView(dura: Long = 200) {
        // Horizontal gap between the two labels, taken from their current x, which includes any
        // translation. Example: expandView at 300 and chineseView at 100 give dx = 200, so the
        // first branch runs and isChineseFirst becomes false. A dx of 0 or less takes the second
        // branch and sets it to true.
        val dx = mBinding.expandView.x - mBinding.chineseView.x
        if (dx > 0) {
            AnimatorSet().apply {
                duration = dura
                interpolator = AccelerateDecelerateInterpolator()
                play(mBinding.expandView.translateXAnimation(dx, 0F))
                    .with(mBinding.chineseView.translateXAnimation(-dx, 0F))
                start()
            }
            isChineseFirst = false
        } else {
            AnimatorSet().apply {
                duration = dura
                interpolator = AccelerateDecelerateInterpolator()
                play(mBinding.expandView.translateXAnimation(0F, -dx))
                    .with(mBinding.chineseView.translateXAnimation(0F, dx))
                start()
            }
            isChineseFirst = true
        }
    }
}
