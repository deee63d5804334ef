/*
 * Hosts two tabs, conversation and HSK, in a non-swipeable pager driven by a tab strip, and shows
 * a loading state until the lazy load reveals the content. The tab to open arrives through a
 * sticky event bus key. Because it is stored in an observable property, every update tries to move
 * the pager, and initTabView applies the stored value again once the adapter exists, so the choice
 * holds whether the event or the tab setup comes first. setTabSelected is the only place that
 * moves the pager: it clamps the index and does nothing while no adapter is attached.
 */
package com.iflytek.clst.component_ko.main.home

import android.os.Bundle
import android.view.View
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoFragmentHomeBinding
import com.iflytek.clst.component_ko.main.home.conversation.KoHomeConversationFragment
import com.iflytek.clst.component_ko.main.home.hsk.KoHomeHskTabFragment
import com.iflytek.ksf.component.getString as resString
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.commontab.TabFragmentPagerAdapter
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.router.KRouter
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.properties.Delegates

class KoHomeFragment : LazyLoadFragment() {

    private val mBinding: KoFragmentHomeBinding by lazy {
        KoFragmentHomeBinding.inflate(layoutInflater)
    }

    private var mInitPos by Delegates.observable(0) { _, _, newValue ->
        setTabSelected(newValue)
    }

    companion object {
        fun newInstance(): KoHomeFragment {
            val args = Bundle()
            val fragment = KoHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).titleBar(mBinding.homeLogoIv)
            .navigationBarColor(R.color.common_white).statusBarDarkFont(true).init()
        mBinding.robotGiv.onClick {
            KRouter.goKoWizard("home")
        }
        showLoading()
    }

    override fun initFragmentView() {
        super.initFragmentView()
        initTabView()
    }

    private fun initTabView() {
        val tabArr = mutableListOf(
            resString(R.string.ko_home_tab_conversation),
            resString(R.string.ko_home_tab_hsk)
        )
        val mFragments = listOf<BaseFragment>(
            KoHomeConversationFragment.newInstance(), KoHomeHskTabFragment.newInstance());

        // Swiping is off, so pages change only through tab taps or setTabSelected.
        mBinding.contentVp.isUserInputEnabled = false
        mBinding.contentVp.adapter =
            TabFragmentPagerAdapter(mFragments, requireActivity())
        // ViewPager2 rejects a limit of 0, hence the floor of 1; with two fragments, both pages
        // stay created, so switching tabs does not rebuild them.
        mBinding.contentVp.offscreenPageLimit = mFragments.size.coerceAtLeast(1)
        TabLayoutMediator(mBinding.topTab, mBinding.contentVp) { tab, position ->
            tab.text = tabArr[position]
        }.attach()

        setTabSelected(mInitPos)
    }

    override fun initArguments() {
        super.initArguments()
        LiveEventBus.get("ko_msg_key_home_tab_id", Int::class.java).observeSticky(this) {
            // 0 selects the first tab, anything else (including null) the second
            mInitPos = if (it == 0) 0 else 1
        }
    }

    override fun lazyInit() {
        super.lazyInit()
        showContent(mBinding.root)
    }

    internal fun setTabSelected(position: Int) {
        val count = mBinding.contentVp.adapter?.itemCount ?: return
        // Negative positions become 0, so -1 selects the first tab.
        val realPos = position.coerceAtLeast(0).coerceAtMost(count)
        mBinding.contentVp.setCurrentItem(realPos, false)
    }
}
