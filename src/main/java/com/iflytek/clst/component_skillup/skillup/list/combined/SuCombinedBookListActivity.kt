/*
 * Opens a tabbed screen built on the shared tab activity base. After the base view setup, it sets
 * the title and fills two tabs, each a combined book list fragment with its own type id.
 */
package com.iflytek.clst.component_skillup.skillup.list.combined

import android.app.Activity
import android.content.Intent
import com.iflytek.ksf.component.getString as getResString
import com.iflytek.library_business.commontab.CommonTabActivity

class SuCombinedBookListActivity : CommonTabActivity() {

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, SuCombinedBookListActivity::class.java))
        }
    }

    override fun initView() {
        super.initView()
        setTopBarTitle(com.iflytek.clst.component_skillup.R.string.su_reading_words_title)
        initTabView()
    }

    private fun initTabView() {
        val list = arrayListOf(getResString(com.iflytek.clst.component_skillup.R.string.su_character), getResString(com.iflytek.clst.component_skillup.R.string.su_word))
        // Titles and fragments pair by position, so the su_character tab gets type 5 and the
        // su_word tab gets type 1; the fragment picks its loader by these ids.
        val fragList = arrayListOf(SuCombinedBookListFragment.newInstance(5), SuCombinedBookListFragment.newInstance(1))
        setTabList(list, fragList)
    }
}
