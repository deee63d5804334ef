/*
 * Shows a fixed pinyin introduction built from four string resources, each drawn with its first
 * line indented. initFragmentView fills the four text views through the binding and then passes
 * its root to showContent.
 */
package com.iflytek.clst.component_pinyin.main

import android.os.Bundle
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import com.iflytek.clst.component_pinyin.R
import com.iflytek.clst.component_pinyin.databinding.PyFragmentIntroductionBinding
import com.iflytek.library_business.extensions.sp2pxInt
import com.iflytek.library_business.fragment.LazyLoadFragment

class PinyinIntroFragment : LazyLoadFragment() {

    companion object {
        fun newInstance(): PinyinIntroFragment {
            return PinyinIntroFragment().apply {
                // This fragment reads none of these arguments, so the Bundle stays empty.
                arguments = Bundle()
            }
        }
    }

    private val mBinding by lazy { PyFragmentIntroductionBinding.inflate(layoutInflater) }

    override fun initFragmentView() {
        super.initFragmentView()

        mBinding.run {
            introTextTv1.text = setLeadingMarginSpan(com.iflytek.ksf.component.getString(R.string.py_introduction_text1))
            introTextTv2.text = setLeadingMarginSpan(com.iflytek.ksf.component.getString(R.string.py_introduction_text2))
            introTextTv3.text = setLeadingMarginSpan(com.iflytek.ksf.component.getString(R.string.py_introduction_text3))
            introTextTv4.text = setLeadingMarginSpan(com.iflytek.ksf.component.getString(R.string.py_introduction_text4))
        }

        showContent(mBinding.root)
    }

    /**
     * Wraps the string in one span that covers all of it. The first line of each paragraph is
     * indented by 30sp converted to pixels, and later lines by 0. For example, a 100-character
     * text gets a span from 0 to 100.
     */
    private fun setLeadingMarginSpan(text: String): SpannableString {
        return SpannableString(text).apply {
            setSpan(
                LeadingMarginSpan.Standard(sp2pxInt(30f), 0),
                0,
                text.length,
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }
}
