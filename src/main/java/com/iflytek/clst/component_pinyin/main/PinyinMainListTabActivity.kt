/*
 * Hosts the pinyin home screen as tabs, with a fixed introduction tab followed by one list tab for
 * each data item passed in the intent. Each list tab takes its title from typeName and its content
 * from typeId. Every onResume refreshes the shared view model, which makes each loaded list
 * fragment request its data again.
 */
package com.iflytek.clst.component_pinyin.main

import androidx.activity.viewModels
import com.iflytek.clst.component_pinyin.R
import com.iflytek.clst.component_pinyin.main.PinyinMainListTabActivity.Companion.PINYIN_LIST
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.commontab.CommonTabActivity
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.services.IPinyinPageJumpService

class PinyinMainListTabActivity : CommonTabActivity() {
    companion object {
        const val PINYIN_LIST = "list"
    }

    /**
     * Stays null when the intent has no list extra, leaving only the introduction tab.
     */
    private var mDataItems: ArrayList<IPinyinPageJumpService.DataItem>? = null
    private val mFragments = arrayListOf<BaseFragment>()

    private val mViewModel by viewModels<PinyinMainViewModel>()

    override fun initParams() {
        mDataItems = intent.getParcelableArrayListExtra(PINYIN_LIST)
    }

    override fun initData() {
        setTopBarTitle(R.string.py_home_title)
        val strings = arrayListOf<String>()
        strings.add(getString(R.string.py_introduction_title))
        mFragments.add(PinyinIntroFragment.newInstance())
        mDataItems?.forEachIndexed { index, item ->
            strings.add(item.typeName)
            // The index counts data items, not tabs, so the second item gets index 1 but sits in
            // tab 2 behind the introduction.
            mFragments.add(PinyinMainListFragment.newInstance(index, item.typeId))
        }
        setTabList(strings, mFragments)
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and on every return to this screen.
        mViewModel.refresh()
    }
}
