package com.iflytek.clst.component_homework.normal.home

import com.iflytek.clst.component_homework.R
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

/**
 * 作业首页 as a screen of its own ("/homework_a/homework_preview", opened by the homework jump
 * service): the same unfinished / all lists as the main screen's homework tab.
 */
class HomeworkPreviewActivity : BaseActivity() {

    private val mBinding: BusActivityCommonContainerBinding by lazy {
        BusActivityCommonContainerBinding.inflate(layoutInflater)
    }

    override fun showTopBar(): Boolean = true

    override fun initView() {
        setTopBarTitle(R.string.bus_str_homework)
        setReturnClickEvent { onBackPressed() }
        supportFragmentManager.inTransaction {
            replace(R.id.busCommonContainer, HomeworkMainFragment())
        }
        showContent(mBinding.root)
    }
}
