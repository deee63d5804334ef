/*
 * Shows a two-tab classroom page for live lessons and homework, each backed by its own child
 * fragment. The tabs are built on lazy initialization rather than when the fragment is created.
 */
package com.iflytek.clst.component_ko.main.classroom

import android.os.Bundle
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.main.classroom.homework.KoCCHomeworkFragment
import com.iflytek.clst.component_ko.main.classroom.live.KoCCLiveFragment
import com.iflytek.clst.component_ko.widget.KoCommonTabFragment
import com.iflytek.ksf.component.getString as getResString

class KoCloudClassroomFragment : KoCommonTabFragment() {

    companion object {
        // fragment传参时用到的key值
        private const val PARAMS = "params"

        /**
         * Attaches an empty arguments bundle, so the page needs no parameters to start.
         */
        fun newInstance(): KoCloudClassroomFragment {
            val args = Bundle()
            val fragment = KoCloudClassroomFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun lazyInit() {
        super.lazyInit()
        // The base lazy setup runs first, then the tabs are filled.
        initData()
    }

    private fun initData() {
        val tabList = mutableListOf<String>()
        tabList.add(getResString(R.string.ko_cloud_classroom_tab_live))
        tabList.add(getResString(R.string.ko_cloud_classroom_tab_homework))

        // The fragments must follow the same order as the titles: position 0 is live and position
        // 1 is homework.
        val fragmentList = listOf(KoCCLiveFragment.newInstance(), KoCCHomeworkFragment.newInstance())
        setTabList(tabList, fragmentList)
    }
}
