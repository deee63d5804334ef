/*
 * Builds a translation entry bar with a Chinese side, a target-language side and a swap button,
 * and reports the chosen language and side order when the hint text is tapped. Tapping the target
 * side opens a popup of five languages, and the choice updates both the label and curLanguage. The
 * swap button animates the two sides across each other and flips isChineseFirst. The state starts
 * as English with isChineseFirst false, and only the hint click reads it.
 */
package com.iflytek.clst.component_skillup.widget

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuLayoutHomeTranslateBinding
import com.iflytek.library_business.dialog.CommonChooseLanguagePopupView
import com.iflytek.library_business.language.Language
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.translateXAnimation
import com.lxj.xpopup.XPopup
import android.widget.FrameLayout

class HomeTranslateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Inflated with attach set to true, so the binding root is already a child of this layout and
     * init needs no addView.
     */
    private val mBinding by lazy {
        SuLayoutHomeTranslateBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private var isChineseFirst = false

    private var curLanguage = Language.EN

    var clickListener: ((language: Language, isChineseFirst: Boolean) -> Unit)? = null

    init {

        mBinding.swapBtn.setOnClickListener(ClickProxy({
            swapView()
        }))

        mBinding.expandView.setOnClickListener(ClickProxy({
            // A new popup is built on every tap, so the current choice is kept only in curLanguage
            // and the label text.
            val langPopup = CommonChooseLanguagePopupView(context)
            langPopup.setListData(
                listOf(
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.EN,
                        R.string.base_language_2_en,
                        R.string.base_language_en,
                    ),
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.JA,
                        R.string.base_language_2_ja,
                        R.string.base_language_ja,
                    ),
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.KO,
                        R.string.base_language_2_ko,
                        R.string.base_language_ko,
                    ),
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.RU,
                        R.string.base_language_2_ru,
                        R.string.base_language_ru,
                    ),
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.TH,
                        R.string.base_language_2_th,
                        R.string.base_language_th,
                    )
                )
            )
            langPopup.setItemClickListener { item ->
                mBinding.expandView.setText(item.returnText)
                curLanguage = item.language

            }
            XPopup.Builder(context).hasShadowBg(true).asCustom(langPopup).show()
        }))

        mBinding.hintInputTv.setOnClickListener(
            ClickProxy(
                action = {
                    clickListener?.invoke(curLanguage, isChineseFirst)
                }
            ))

    }

    private fun swapView(dura: Long = 200) {
        // dis is the horizontal gap from chineseView to expandView, using View.getX, which adds
        // translationX to the left edge. For example, chineseView at 0 and expandView at 300 give
        // a dis of 300, which takes the first branch and sets isChineseFirst false. A dis of 0 or
        // less takes the second branch and sets it true. Both branches animate the two views
        // together for dura milliseconds with accelerate-decelerate easing.
        val dis = mBinding.expandView.x - mBinding.chineseView.x
        if (dis > 0) {
            // ---> <---
            AnimatorSet().apply {
                duration = dura
                interpolator = AccelerateDecelerateInterpolator()
                play(translateXAnimation(mBinding.expandView, dis, 0f))
                    .with(translateXAnimation(mBinding.chineseView, -dis, 0f))
            }.start()
            isChineseFirst = false
        } else {
            // <--- --->
            AnimatorSet().apply {
                duration = dura
                interpolator = AccelerateDecelerateInterpolator()
                play(translateXAnimation(mBinding.expandView, 0f, -dis))
                    .with(translateXAnimation(mBinding.chineseView, 0f, dis))
            }.start()
            isChineseFirst = true
        }
    }


}
