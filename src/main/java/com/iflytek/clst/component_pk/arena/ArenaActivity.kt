/*
 * Runs a contest flow as a stack of fragments in one container: a preview page, then matching, the
 * match and a result page, each added on top of the last and put on the back stack under its class
 * simple name. Fragments call the public show methods to move on, passing themselves so they are
 * hidden under the new page, and backPreviewPage pops back down to the preview entry.
 * mActivityActive, set in initView and onRestart and cleared in onStop, gates the add and pop
 * helpers. Background music is started, stopped, paused and resumed along with these page changes.
 */
package com.iflytek.clst.component_pk.arena

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.iflytek.clst.component_pk.PKFullScreenActivity
import com.iflytek.clst.component_pk.R
import com.iflytek.clst.component_pk.arena.fragment.MatchingFragment
import com.iflytek.clst.component_pk.arena.fragment.PKFragment
import com.iflytek.clst.component_pk.arena.fragment.PKResultFragment
import com.iflytek.clst.component_pk.arena.fragment.UserPreviewFragment
import com.iflytek.clst.component_pk.databinding.PkActivityArenaBaseBinding
import com.iflytek.clst.component_pk.dialog.QuitPromptDialog
import com.iflytek.library_business.utils.inTransaction

class ArenaActivity : PKFullScreenActivity() {

    companion object {
        private const val CONTEST_TYPE = "contest_type"

        /**
         * 跳转
         * @param activity 启动的 Activity
         */
        fun startActivity(activity: Activity, type: Int) {
            val intent = Intent(activity, ArenaActivity::class.java)
            // initParams reads this extra back and falls back to 0 when it is missing.
            intent.putExtra(CONTEST_TYPE, type)
            activity.startActivity(intent)
        }
    }

    private val mQuitPromptDialog: QuitPromptDialog by lazy { QuitPromptDialog() }
    private val mBinding: PkActivityArenaBaseBinding by lazy { PkActivityArenaBaseBinding.inflate(layoutInflater) }

    // ViewModel
    private val mViewModel by viewModels<ArenaViewModel>()

    // 类型
    private var mType = 0

    // 是否处于后台标示
    private var backstageFlag = false
    /**
     * While false, the add and pop helpers skip their transactions, so a page change asked for
     * after onStop is dropped, not deferred.
     */
    private var mActivityActive = false

    override fun initParams() {
        mType = intent.getIntExtra(CONTEST_TYPE, 0)
        mViewModel.setContestType(mType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startBGM()
    }

    override fun initView() {
        mActivityActive = true
        showPreviewFragment()
        showContent(mBinding.root)
    }

    override fun setListener() {
        mBinding.allReturnIv.setOnClickListener { onBackPressed() }
    }

    /**
     * 显示预备界面 [UserPreviewFragment]
     */
    private fun showPreviewFragment() {
        // The preview entry's back stack name is its class simple name, which is the name
        // backPreviewPage pops back to.
        addFirstFragment(UserPreviewFragment.newInstance())
        visibleReturnButton()
        setBackgroundResource(R.drawable.pk_bg_carton_common2)
    }

    /**
     * 显示匹配进行界面
     */
    fun showMatchingFragment(currentFragment: Fragment) {
        // Clears any earlier backgrounding so that back presses on the matching and match pages
        // are handled again.
        backstageFlag = false
        stopBGM()
        addFragment(MatchingFragment.newInstance(), currentFragment)
        goneReturnButton()
        setBackgroundResource(R.drawable.pk_bg_matching)
    }

    /**
     * 显示对局进行界面
     */
    fun showPKFragment(currentFragment: Fragment) {
        addFragment(PKFragment.newInstance(), currentFragment)
        visibleReturnButton()
        setBackgroundResource(R.drawable.pk_bg_carton_common2)
    }

    /**
     * 显示对局结束界面
     */
    fun showPKResultFragment(fragment: Fragment, currentFragment: Fragment) {
        // The result fragment is built by the caller, not here, so the caller sets its content.
        stopBGM()
        addFragment(fragment, currentFragment)
        setBackgroundResource(R.drawable.pk_bg_carton_common2)
    }

    /**
     * 添加起始页面（预备界面）- 首页
     */
    private fun addFirstFragment(fragment: Fragment) {
        if (!mActivityActive) return
        supportFragmentManager.inTransaction {
            val tagName = fragment.javaClass.simpleName
            add(R.id.arenaContainer, fragment)
            addToBackStack(tagName)
        }
    }

    /**
     * 添加 Fragment
     * @param fragment Fragment
     */
    private fun addFragment(fragment: Fragment, currentFragment: Fragment) {

        if(!mActivityActive) return

        supportFragmentManager.inTransaction {
            // The first pair animates this add; the second pair animates the reverse when the
            // entry is popped.
            setCustomAnimations(
                R.anim.pk_page_in_right, R.anim.pk_page_out_left,
                R.anim.pk_page_in_left, R.anim.pk_page_out_right
            )
            val tagName = fragment.javaClass.simpleName
            add(R.id.arenaContainer, fragment, tagName)
            // Hiding instead of replacing keeps the current fragment alive underneath, and popping
            // this entry shows it again.
            hide(currentFragment)
            addToBackStack(tagName)
        }
    }

    /**
     * 设置背景
     */
    private fun setBackgroundResource(resId: Int) {
        mBinding.arenaContainer.setBackgroundResource(resId)
    }

    /**
     * 显示 返回按钮
     */
    private fun visibleReturnButton() {
        mBinding.allReturnIv.isVisible = true
    }

    /**
     * 隐藏 返回按钮
     */
    private fun goneReturnButton() {
        mBinding.allReturnIv.isGone = true
    }

    /**
     * 弹出 Fragment
     * @param tag Fragment 在栈中的ID
     */
    private fun popFragment(tag: String) {
        if (!mActivityActive) return
        // Flag 0 pops every entry above the named one but keeps the named entry. For example,
        // preview, matching, match pops to preview.
        supportFragmentManager.popBackStackImmediate(tag, 0)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the background, so the view model reloads
        // each time.
        mViewModel.refreshData()
    }

    override fun onRestart() {
        super.onRestart()
        mActivityActive = true
        continueBGM()
    }

    override fun onBackPressed() {

        // 重写 back 逻辑
        // 结果界面、对局界面、匹配界面特殊处理，其余直接出栈

        if (supportFragmentManager.backStackEntryCount > 1) {
            // Fragments below are only hidden, not removed, so this looks up the one most recently
            // added, the visible page.
            val fragment = supportFragmentManager.findFragmentById(R.id.arenaContainer)
            when (fragment) {
                // 比赛结束
                is PKResultFragment -> backPreviewPage()

                // 比赛进行中，弹出 Dialog 提示
                is PKFragment -> if (!backstageFlag) quitDialog()

                // 匹配中，返回预览界面
                is MatchingFragment -> if (!backstageFlag) matchingQuit()
                else -> supportFragmentManager.popBackStackImmediate()
            }
        } else {
            finishCurrent()
        }
    }

    /**
     * 匹配界面退出，返回预览页面
     */
    fun matchingQuit() {
        visibleReturnButton()
        setBackgroundResource(R.drawable.pk_bg_carton_common1)
        backPreviewPage()
    }

    /**
     * 退出提示 Dialog
     */
    private fun quitDialog() {
        mQuitPromptDialog.show(supportFragmentManager, "quit_dialog")
        // The listener is set again on each call; confirming leaves the match through
        // backPreviewPage.
        mQuitPromptDialog.setOnSureClickListener(object : QuitPromptDialog.OnSureClickListener {
            override fun onSureClick() {
                backPreviewPage()
            }
        })
    }

    /**
     * 隐藏 Dialog
     */
    fun dismissQuitDialog() {
        mQuitPromptDialog.dismissDialog()
    }

    /**
     * 返回预览界面
     * 该 Fragment 返回主要分为：
     *    1.对局结束
     *    2.匹配退出
     *    3.Dialog 退出
     */
    fun backPreviewPage() {

        mViewModel.refreshData()
        // Removes the matching, match and result entries in one step, whichever of them are on the
        // stack.
        popFragment(UserPreviewFragment::class.java.simpleName)

        startBGM()

        // 背景切换
        setBackgroundResource(R.drawable.pk_bg_carton_common1)
    }

    override fun onStop() {
        // Cleared before super.onStop so no transaction is started once the state may already be
        // saved.
        mActivityActive = false
        super.onStop()
        pauseBGM()
    }

    override fun backToBackground() {
        super.backToBackground()
        // Makes onBackPressed ignore presses on the matching and match pages from now on.
        backstageFlag = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the quit dialog if it is still open when the activity is destroyed.
        dismissQuitDialog()
    }

}
