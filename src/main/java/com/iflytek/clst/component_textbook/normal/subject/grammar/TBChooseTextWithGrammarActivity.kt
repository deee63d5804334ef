/*
 * Screen that pages through the grammar points of one textbook resource and then opens the
 * answering flow for it. The jump parameters arrive serialized in the intent through startActivity
 * and are read in initParams. Both the data load in initData and the enter button depend on those
 * parameters, and nothing happens for either when they are absent. initData observes the view
 * model's grammar data, then triggers the load with the resource id and code, and shows either the
 * pages or the error state.
 */
package com.iflytek.clst.component_textbook.normal.subject.grammar

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.databinding.TbActivityChooseTextWithGrammarBinding
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.subject.SubjectViewModel
import com.iflytek.clst.component_textbook.normal.utils.TbInjectUtils
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionResourceHelper
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.clst.question.QuestionSymbol
import com.iflytek.ksf.component.getString
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.activity.BaseActivity

class TBChooseTextWithGrammarActivity : BaseActivity() {

    companion object {
        private const val PARAMS = "params"
        /**
         * Use this entry point so the parameters are stored under the key that initParams reads
         * back.
         */
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            Intent(activity, TBChooseTextWithGrammarActivity::class.java).run {
                putExtra(PARAMS, entity)
                activity.startActivity(this)
            }
        }
    }

    private var mParams: TBCommonJumpParams? = null

    private val mAdapter = TBChooseTextGrammarPageAdapter()

    private val mBinding by lazy { TbActivityChooseTextWithGrammarBinding.inflate(layoutInflater) }

    private val mViewModel by lazy {
        ViewModelProvider(
            this,
            TbInjectUtils.provideSubjectViewModelFactory()
        )[SubjectViewModel::class.java]
    }

    override fun showTopBar(): Boolean = true

    override fun keepScreenOn(): Boolean = false

    override fun initParams() {
        super.initParams()
        // The safe cast yields null when the extra is missing or of another type, which silently
        // disables both loading and the enter button.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
    }

    override fun initView() {
        super.initView()
        showLoading()
        setTopBarTitle(R.string.tb_grammar_explanation.getString())
        mBinding.grammarVp.apply {
            adapter = mAdapter
            // Keeps up to three pages on each side of the current one laid out, so their nested
            // example lists are already bound when swiped to.
            offscreenPageLimit = 3
            setPageTransformer(MarginPageTransformer(1))
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Each selection rewrites the page indicator.
                    indexChangeTo(position)
                }
            })
        }
        mBinding.enterBtn.onClick {
            // For a resource code such as R1, the answer opens with dirPath equal to the extract
            // directory followed by "/R1" and with fileName "R1.json".
            mParams?.let { p ->
                QuestionParams(
                    logicType = LogicTypes.TextBook.type,
                    resourceId = p.resourceId,
                    resourceCode = p.resourceCode,
                    dirPath = QuestionResourceHelper.getExtractDir(
                        "",
                        p.resourceCode,
                        QuestionSymbol.Symbol_21_tk.code
                    ) + "/" + p.resourceCode,
                    fileName = "${p.resourceCode}.json",
                    questionTypeCode = QuestionRouter.getQuestionTypeCodeByResourceCode(p.resourceCode)
                ).let(QuestionRouter::openAnswer)
                // The screen closes once the answer flow is launched, so going back skips this
                // grammar preview.
                finishCurrent()
            }
        }
    }

    private fun indexChangeTo(position: Int) {
        // The position is zero-based, so the first of five pages shows "1/5".
        mBinding.pageIndicatorTv.text = "${position + 1}/${mAdapter.data.size}"
    }

    override fun initData() {
        super.initData()
        // The observer is registered before the load is started in the lines below.
        mViewModel.chooseTextWithGrammar.observe(this) {
            if (it != null) {
                // Replaces all pages with the received grammar list.
                mAdapter.setList(it.grammar)
                showContent(mBinding.root)
            } else {
                // A null value from the view model shows the error state.
                showError()
            }
        }
        mParams?.let {
            mViewModel.setResourceParams(it.resourceId, it.resourceCode)
        }
    }

}
