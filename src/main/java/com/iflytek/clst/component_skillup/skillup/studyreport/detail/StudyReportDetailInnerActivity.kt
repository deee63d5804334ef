/*
 * Screen showing the detail records of a single exercise or homework entry. The launcher packs the
 * title, date, type, id and guid into the intent. initParams reads them back, using an empty
 * string or -1 for missing values. initView shows loading and sets up a vertical list under the
 * passed title. initData observes innerDetail and then calls fetchDesignatedDetailData with the
 * type, id, date and guid. Whenever success is non-null, the list is replaced and the content is
 * shown.
 */
package com.iflytek.clst.component_skillup.skillup.studyreport.detail

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.clst.component_skillup.databinding.SuActivityStudyreportDetailInnerBinding
import com.iflytek.clst.component_skillup.skillup.studyreport.SuStudyReportViewModel
import com.iflytek.clst.component_skillup.utils.SuInjectorUtils
import com.iflytek.library_business.activity.BaseActivity

/**
 * 查看操练或作业的每次开始，提交时长
 * [mDate] 日期
 */
class StudyReportDetailInnerActivity : BaseActivity() {
    /**
     * Created when the activity is constructed rather than as lateinit, so it already exists when
     * initView attaches it to the list.
     */
    private val mAdapter = StudyReportDetailInnerAdapter()
    private lateinit var mBinding: SuActivityStudyreportDetailInnerBinding
    private lateinit var mViewModel: SuStudyReportViewModel

    private var mTitle = ""
    private var mDate = ""
    private var mId = 0
    private var mType = ""
    private var mGuid = ""     // 作业id

    companion object {
        private const val TAG = "StudyReportDetailInnerActivity"
        private const val TITLE = "title"
        private const val DATE = "date"
        private const val ID = "id"
        private const val TYPE = "type"
        private const val GUID = "guid"


        fun startStudyReportDetailInnerActivity(
            activity: Activity,
            title: String,
            date: String,
            type: String,
            id: Int,
            guid: String) {
            val intent = Intent(activity, StudyReportDetailInnerActivity::class.java).apply {
                putExtra(TITLE, title)
                putExtra(DATE, date)
                putExtra(TYPE, type)
                putExtra(ID, id)
                putExtra(GUID, guid) }
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        mTitle = intent.getStringExtra(TITLE) ?: ""
        mDate = intent.getStringExtra(DATE) ?: ""
        mType = intent.getStringExtra(TYPE) ?: ""
        // -1 stands for a missing id and is forwarded unchanged to fetchDesignatedDetailData.
        mId = intent.getIntExtra(ID, -1)
        mGuid = intent.getStringExtra(GUID) ?: ""

        mViewModel = ViewModelProvider(this, SuInjectorUtils.provideStudyReportViewModelFactory()).get(
            SuStudyReportViewModel::class.java)
    }

    override fun initView() {
        showLoading()
        mBinding = SuActivityStudyreportDetailInnerBinding.inflate(layoutInflater).apply {
            srInnerRv.adapter = mAdapter
            srInnerRv.layoutManager = LinearLayoutManager(this@StudyReportDetailInnerActivity, RecyclerView.VERTICAL, false)
        }
        // The top bar shows the caller's title, or an empty title if none was passed.
        setTopBarTitle(mTitle)
    }

    override fun initData() {
        mViewModel.innerDetail.observe(this){status ->
            status.success?.let {
                mAdapter.setNewInstance(it)
                showContent(mBinding.root)
            } ?: showError()
        }

        // Here the type is a string, unlike the integer type of the common detail screen. Together
        // with the id, date and guid, it selects the entry whose records are loaded into
        // innerDetail.
        mViewModel.fetchDesignatedDetailData(mType, mId, mDate, mGuid)
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun showTopBar(): Boolean {
        return true
    }
}
