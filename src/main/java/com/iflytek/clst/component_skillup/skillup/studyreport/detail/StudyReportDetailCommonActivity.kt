/*
 * Screen listing one day's exercise or homework details. The launcher passes a date string and a
 * type. initParams reads them back and gets the study report view model from the injector factory.
 * initView shows loading and builds the outer list. initData uses the type to choose which
 * LiveData to observe, then calls setDate. initData needs mViewModel from initParams and mAdapter
 * and mBinding from initView, so the three must run in that order, or a lateinit access throws.
 */
package com.iflytek.clst.component_skillup.skillup.studyreport.detail

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuActivityStudyreportDetailBinding
import com.iflytek.clst.component_skillup.skillup.studyreport.SuStudyReportViewModel
import com.iflytek.clst.component_skillup.utils.SuInjectorUtils
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.widget.SpaceVerticalDecoration

/**
 * 查看操练/作业 详情
 */
class StudyReportDetailCommonActivity : BaseActivity() {

    private lateinit var mBinding: SuActivityStudyreportDetailBinding
    private lateinit var mAdapter: StudyReportDetailOuterAdapter
    private lateinit var mViewModel: SuStudyReportViewModel

    private var mDate = ""
    /**
     * Any type value other than TYPE_EXE is treated as homework, both for the title and for the
     * observed LiveData.
     */
    private var mType = TYPE_EXE

    companion object {
        private const val TAG = "StudyReportDetailCommonActivity"
        private const val DATE = "date"
        private const val TYPE = "type"

        const val TYPE_EXE = 1
        const val TYPE_HW = 2

        fun startStudyReportDetailCommonActivity(
            activity: Activity,
            date: String,
            type: Int
        ) {
            val intent = Intent(activity, StudyReportDetailCommonActivity::class.java).apply {
                putExtra(DATE, date)
                putExtra(TYPE, type)
            }
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        // A missing date becomes an empty string, which is still passed to the adapter and to
        // setDate.
        mDate = intent.getStringExtra(DATE) ?: ""
        mType = intent.getIntExtra(TYPE, TYPE_EXE)

        mViewModel = ViewModelProvider(this, SuInjectorUtils.provideStudyReportViewModelFactory()).get(
            SuStudyReportViewModel::class.java)
    }

    override fun initView() {
        showLoading()
        mAdapter = StudyReportDetailOuterAdapter(this, mDate)
        mBinding = SuActivityStudyreportDetailBinding.inflate(layoutInflater).apply {
            srOuterRv.adapter = mAdapter
            // A vertical list whose items are separated by a 10dp spacing decoration.
            srOuterRv.layoutManager = LinearLayoutManager(this@StudyReportDetailCommonActivity, RecyclerView.VERTICAL, false)
            srOuterRv.addItemDecoration(SpaceVerticalDecoration(dp2px(10f).toInt()))
        }
        setTopBarTitle(getString(if (mType == TYPE_EXE) R.string.bus_str_train else R.string.bus_str_homework))
    }

    override fun initData() {
        (if (mType == TYPE_EXE) mViewModel.exeDetailDayLog else mViewModel.hwDetailDayLog).observe(this){ status ->
            status.success?.let {
                mAdapter.setNewInstance(it)
                // The loading view is replaced by content only when success is non-null. A null
                // success shows the error state, and the list keeps its previous items.
                showContent(mBinding.root)
            } ?: run {
                showError()
            }
        }

        // The date is handed to the view model only after the observer above has been registered
        // for this lifecycle owner.
        mViewModel.setDate(mDate)
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun showTopBar(): Boolean {
        return true
    }
}
