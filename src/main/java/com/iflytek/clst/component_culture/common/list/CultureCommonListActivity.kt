/*
 * Shows a tabbed screen of culture content for one category, chosen by an integer type passed in
 * the launch intent. The type decides which tab LiveData in the view model is observed. Each
 * successful emission replaces the title, fragment and tab-entity lists and passes them to the tab
 * host, with one list fragment per tab. A null success shows the error state instead. The same
 * type also picks the top bar title.
 */
package com.iflytek.clst.component_culture.common.list

import android.content.Intent

import androidx.activity.viewModels

import com.iflytek.clst.component_culture.R
import com.iflytek.clst.component_culture.common.CommonTabStatusData
import com.iflytek.clst.component_culture.common.CultureCommonViewModel
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.commontab.CommonTabActivity
import com.iflytek.library_business.fragment.BaseFragment

class CultureCommonListActivity : CommonTabActivity() {

    companion object {
        const val TYPE = "type"

        /**
         * 类型：古代经典诵读
         */
        const val TYPE_CLASSICAL_RECITATION = 10

        /**
         * 类型：现代诵读
         */
        const val TYPE_NORMAL_RECITATION = 20

        /**
         * 类型：传统诵读
         */
        const val TYPE_TRADITIONAL_RECITATION = 30

        /**
         * 启动 Activity
         */
        fun startActivity(activity: BaseActivity, type: Int) {
            val intent = Intent(activity, CultureCommonListActivity::class.java)
            intent.putExtra(TYPE, type)
            activity.startActivity(intent)
        }
    }

    /**
     * Defaults to 0 when the extra is missing. 0 matches no branch, so it falls through to the
     * classical tab data and the recitation title.
     */
    private var mType: Int = 0

    private val mTitleList = mutableListOf<String>()
    private val mFragments = mutableListOf<BaseFragment>()
    private val mDataList = mutableListOf<CultureCommonTabEntity>()

    private val mViewModel: CultureCommonViewModel by viewModels()

    override fun initParams() {
        super.initParams()
        // initView and initData both branch on mType, so it has to be read from the intent before
        // they use it.
        mType = intent.getIntExtra(TYPE, 0)
    }

    override fun initView() {
        showLoading()
        setTabMode(2)
        setTopBarTitle(typeTitle())
    }

    override fun initData() {
        // 2：诗词，3：成语，5：书法
        val liveData = when (mType) {
            TYPE_NORMAL_RECITATION -> mViewModel.normalTabData
            2 -> mViewModel.poetryTabData
            3 -> mViewModel.idiomTabData
            5 -> mViewModel.calligraphyTabData
            TYPE_CLASSICAL_RECITATION -> mViewModel.classicalTabData
            else -> mViewModel.classicalTabData
        }
        // All three lists are cleared before they are refilled, so a repeated emission rebuilds
        // the tabs instead of appending duplicate tabs.
        liveData.observe(this) { data: CommonTabStatusData ->
            val success = data.success
            if (success != null) {
                mDataList.clear()
                mTitleList.clear()
                mFragments.clear()
                mDataList.addAll(success)
                success.forEach {
                    mTitleList.add(it.tabName)
                    // Each fragment gets the activity's type plus the tab's id, which the fragment
                    // later writes into the view model as its part id.
                    mFragments += CultureCommonListFragment.newInstance(mType, it.id)
                }
                setTabList(mTitleList, mFragments)
            } else {
                showError()
            }
        }
    }

    private fun typeTitle() = when (mType) {
        2 -> R.string.bus_poetry
        3 -> R.string.bus_idiom
        5 -> R.string.bus_calligraphy
        else -> R.string.bus_recitation
    }
}
