package com.iflytek.clst.component_main.msg

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.databinding.MainActivityMsgBinding
import com.iflytek.clst.component_main.databinding.MainLayoutMsgTabLayoutBinding
import com.iflytek.clst.component_main.msg.category.AdminMsgFragment
import com.iflytek.clst.component_main.msg.category.CommonMsgFragment
import com.iflytek.clst.component_main.msg.category.NotificationMsgFragment
import com.iflytek.clst.component_main.utils.MainInjectUtils
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.commontab.TabFragmentPagerAdapter
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.success

/**
 * Message centre: one tab per message category from v1/message/tab-list (notices and
 * admin/teacher messages). The right title switches the lists into edit mode for deleting.
 */
class MsgActivity : BaseActivity() {

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, MsgActivity::class.java))
        }
    }

    private val mBinding by lazy { MainActivityMsgBinding.inflate(layoutInflater) }

    /**
     * Activity-scoped: the fragments get the same instance for edit mode and the right title.
     */
    private lateinit var mViewModel: MsgViewModel

    private val mFragments = mutableListOf<CommonMsgFragment>()
    private var mIsInEditMode = false

    override fun keepScreenOn(): Boolean = false

    override fun showTopBar(): Boolean = true

    override fun initParams() {
        mViewModel = ViewModelProvider(this, MainInjectUtils.provideMsgViewModelFactory())
            .get(MsgViewModel::class.java)
    }

    override fun initView() {
        setTopBarTitle(R.string.main_msg_center)
        setRightTitle(R.string.main_edit)
        showRightTitle(false)
        setRightTitleClickEvent {
            mViewModel.isInEditMode.value = !mIsInEditMode
        }
        showLoading()
    }

    override fun initData() {
        mViewModel.tabInfo.observe(this) {
            it.success { data ->
                setupTabs(data.items)
            }
            it.fail {
                showError()
            }
        }
        mViewModel.showRightTitle.observe(this) {
            showRightTitle(it)
        }
        mViewModel.cancelEditMode.observe(this) {
            setEditMode(false)
        }
        setRetryClick {
            mViewModel.loadTrigger()
        }
    }

    private fun setupTabs(items: List<PushMsgTypeApiEntity.Item>) {
        // Tabs keep the server's order; a category this app does not know gets no tab.
        val tabs = items.filter {
            it.type == MsgType.Notification.typeId || it.type == MsgType.Admin.typeId
        }
        mFragments.clear()
        tabs.forEach {
            mFragments.add(
                if (it.type == MsgType.Admin.typeId) AdminMsgFragment.newInstance(it.id)
                else NotificationMsgFragment.newInstance(it.id)
            )
        }
        mBinding.msgVp.adapter = TabFragmentPagerAdapter(mFragments, this)
        TabLayoutMediator(mBinding.msgTabLt, mBinding.msgVp) { tab, position ->
            val tabBinding = MainLayoutMsgTabLayoutBinding.inflate(layoutInflater)
            tabBinding.tabDotTitleTv.text = tabs[position].name
            tab.customView = tabBinding.root
            // An unread message shows a dot on its tab until that tab's list is emptied.
            if (tabs[position].unread_num > 0) {
                tab.orCreateBadge
            }
        }.attach()
        mBinding.msgVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Leaving a tab leaves edit mode, so no hidden selection stays checked.
                if (mIsInEditMode) {
                    mViewModel.isInEditMode.value = false
                }
            }
        })
        showContent(mBinding.root)
    }

    /**
     * Called by the tab fragments when edit mode changes: the right title offers the way back,
     * and paging is locked while messages are being selected.
     */
    fun setEditMode(inEditMode: Boolean) {
        mIsInEditMode = inEditMode
        setRightTitle(if (inEditMode) R.string.main_cancel else R.string.main_edit)
        mBinding.msgVp.isUserInputEnabled = !inEditMode
    }

    /**
     * Removes the unread dot of the tab shown now.
     */
    fun clearCurTabDot() {
        mBinding.msgTabLt.getTabAt(mBinding.msgTabLt.selectedTabPosition)?.removeBadge()
    }
}
