/*
 * Hosts the four main tab fragments under a bottom navigation bar and keeps a loading view up
 * until a chain of loads succeeds. initView builds the tabs and registers observers, then initData
 * checks that user info is complete before calling startLoadData. That either uploads cached
 * wizard answers or fetches the evaluation address, and both paths lead to the user level fetch,
 * whose success shows the content and picks a tab. A tab id from the launching intent, held in
 * mJumpTabId, takes precedence over the level when choosing the id posted to the home fragment. A
 * failure at any step shows the error view, whose retry restarts startLoadData.
 */
package com.iflytek.clst.component_ko.main

import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoActivityMainBinding
import com.iflytek.clst.component_ko.entity.WizardPostBody
import com.iflytek.clst.component_ko.main.classroom.KoCloudClassroomFragment
import com.iflytek.clst.component_ko.main.home.KoHomeFragment
import com.iflytek.clst.component_ko.main.mine.KoMineFragment
import com.iflytek.clst.component_ko.main.textbook.KoTextbookFragment
import com.iflytek.clst.component_ko.widget.CustomTabItem
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.route.service.IKoLevelService
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.services.IUserService
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.inTransaction
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch
import me.majiajie.pagerbottomtabstrip.NavigationController
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener

class KoMainActivity : BaseActivity() {

    /**
     * Kept in the same order as the tab items added in initBottomTab, because switchFragment looks
     * fragments up by tab index.
     */
    private val mFragments = mutableListOf<Fragment>()
    private lateinit var mNavController: NavigationController
    internal val mViewModel: KoViewModel by viewModels()

    /**
     * -1 means no tab was requested; it is re-read from the KEY_TAB_ID extra on create and on
     * every new intent.
     */
    private var mJumpTabId = -1
    /**
     * Starts at 0, so the first back press always shows the quit toast.
     */
    private var mCurrentTime: Long = 0

    /**
     * lateinit and set only by ARouter injection in initView; onResume reads it, so reading it
     * before injection throws.
     */
    lateinit var mUserService: IUserService

    lateinit var koLevelService: IKoLevelService

    private val mBinding: KoActivityMainBinding by lazy {
        KoActivityMainBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()

        ImmersionBar.with(this)
            .navigationBarColor(R.color.common_white)
            .statusBarDarkFont(true).init()

        ARouter.getInstance().inject(this)
        // Stays up until the level fetch succeeds and calls showContent, or a step fails and calls
        // showError.
        showLoading()

        // The tabs are built before the observers because the observers reach jumpTabAction, which
        // uses mNavController.
        initBottomTab()
        initObserver()
        initClickEvent()
    }

    override fun initData() {
        super.initData()

        //检测userinfo信息
        checkUserInfoCompleted()

        // The stored id is read again when the level arrives, because jumpTabAction runs once more
        // from the level observer.
        handleJumpParams(intent)
    }

    private fun initObserver() {
        //答题回调
        mViewModel.getWizardResult().observe(this) {
            it.success {
                // Clearing the cache after a successful upload makes the next startLoadData take
                // the address branch instead of uploading again.
                SharedPreferenceStorage.setWizardData("")
                startLoadData()
            }
            it.fail { showError() }
        }
        //获取url回调
        mViewModel.getEvaluateAddress().observe(this) {
            it.success { data ->
                if (!data.evaluation_url.isNullOrBlank()) {
                    SharedPreferenceStorage.setEvaluateEngineWssUrl(data.evaluation_url)
                }
                mViewModel.fetchUserLevelInfo()
            }
            it.fail { showError() }
        }

        //获取等级信息
        mViewModel.userLevelInfo.observe(this) {
            it.success { data ->
                showContent()
                // The level is used only when no tab id came from the intent; with level 3 and no
                // KEY_TAB_ID, tab 0 is selected and 3 is posted.
                jumpTabAction(data.level)
            }
            it.fail { showError() }
        }

        // Finishing and restarting the activity reruns the whole load chain under the new
        // configuration.
        LiveEventBus.get("global_msg_config_change", NoneParamsMsgEvent::class.java)
            .observe(this) {
                finish()
                startActivity(Intent(this, KoMainActivity::class.java))
            }

        LiveEventBus.get("ko_msg_key_home_refresh", NoneParamsMsgEvent::class.java)
            .observe(this) {
                checkUserInfoCompleted()
            }
    }

    override fun onResume() {
        super.onResume()
        // On each resume, a user with complete info who passes the wizard check but has a level of
        // 0 is sent to the level test.
        lifecycleScope.launchWhenCreated {
            if (!mUserService.checkUserInfoCompletedResult()) {
                return@launchWhenCreated
            }
            if (!koLevelService.checkWizardInfo()) {
                return@launchWhenCreated
            }
            koLevelService.fetchUserLevelInfo()?.let {
                if (it.level == 0) {
                    KRouter.goLevelTest("login")
                }
            }


        }
    }

    override fun showTopBar(): Boolean {
        return false
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    //检测答题
    private fun checkWizard() {
        mViewModel.getWizardInfo().observe(this) {
            it.success { data ->
                if (data.fresh_man_guide != 1) {
                    KRouter.goKoWizard("home")
                }
            }
        }
    }

    private fun initClickEvent() {
        // Retry restarts at the wizard cache check and skips the user info check.
        setRetryClick {
            startLoadData()
        }
    }

    private fun initBottomTab() {
        mFragments.add(KoHomeFragment.newInstance())
        mFragments.add(KoTextbookFragment.newInstance())
        mFragments.add(KoCloudClassroomFragment.newInstance())
        mFragments.add(KoMineFragment.newInstance())

        // Items are added in the same order as mFragments, so a tab index is also a fragment
        // index.
        val builder = mBinding.bottomTab.custom()
        builder.run {
            addItem(
                newItem(
                    R.drawable.ko_icon_tab_home_normal,
                    R.drawable.ko_icon_tab_home_selected,
                    getString(R.string.ko_main_tab_home)
                )
            )
            addItem(
                newItem(
                    R.drawable.ko_icon_tab_textbook_normal,
                    R.drawable.ko_icon_tab_textbook_selected,
                    getString(R.string.ko_main_tab_textbook)
                )
            )
            addItem(
                newItem(
                    R.drawable.ko_icon_tab_classroom_normal,
                    R.drawable.ko_icon_tab_classroom_selected,
                    getString(R.string.ko_main_tab_cloud_classroom)
                )
            )
            addItem(
                newItem(
                    R.drawable.ko_icon_tab_mine_normal,
                    R.drawable.ko_icon_tab_mine_selected,
                    getString(R.string.ko_main_tab_cloud_mine)
                )
            )
        }

        mNavController = builder.build()
        mNavController.addTabItemSelectedListener(object : OnTabItemSelectedListener {
            // Tapping the current tab again does nothing.
            override fun onRepeat(index: Int) {}

            override fun onSelected(index: Int, old: Int) {
                switchFragment(index)
            }
        })

    }


    private fun newItem(normalId: Int, checkedId: Int, text: String): BaseTabItem {
        val item = CustomTabItem(this)
        item.initialize(normalId, checkedId, text)
        item.setTextDefaultColor(com.iflytek.ksf.component.getColor(R.color.ko_text_black_sub))
        item.setTextCheckedColor(com.iflytek.ksf.component.getColor(R.color.common_theme))
        return item
    }

    private fun switchFragment(position: Int) {
        // An index outside the list is ignored.
        mFragments.getOrNull(position)?.let { fragment ->
            hideAllFragments()
            supportFragmentManager.inTransaction {
                if (fragment.isAdded) {
                    show(fragment)
                } else {
                    // Each fragment is added to baseContainer on its first selection and only
                    // shown on later ones.
                    add(R.id.baseContainer, fragment)
                    show(fragment)
                }
            }
        }
    }

    private fun hideAllFragments() {
        val tran = supportFragmentManager.beginTransaction()
        for (i in mFragments.indices) {
            tran.hide(mFragments[i])
        }
        tran.commit()
    }


    override fun onBackPressed() {
        backApp()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // When key_need_login is true, the login screen opens before the tab id is handled.
        if (intent?.getBooleanExtra("key_need_login", false) == true) {
            KRouter.goLogin(false)
        }
        handleJumpParams(intent)
    }

    private fun handleJumpParams(intent: Intent?) {
        // A null intent or a missing extra both give -1.
        mJumpTabId = intent?.getIntExtra("KEY_TAB_ID", -1) ?: -1
        jumpTabAction()
    }

    internal fun jumpTabAction(specialPage: Int = -1) {
        // Both branches select tab 0 and post the id to the home fragment; with KEY_TAB_ID 2 and
        // level 5, the posted id is 2.
        if(mJumpTabId != -1) {
            mNavController.setSelect(0)
            LiveEventBus.get<Any>("ko_msg_key_home_tab_id").post(mJumpTabId)
        } else {
            if(specialPage != -1) {
                mNavController.setSelect(0)
                LiveEventBus.get<Any>("ko_msg_key_home_tab_id").post(specialPage)
            }
        }


    }


    //退出APP
    private fun backApp() {
        // With mCurrentTime 0, a press at 10000 ms toasts and stores 10000, and a press at 11500
        // ms (1500 ms later) leaves; a gap of exactly 2000 ms also leaves, since the test is
        // strictly greater.
        if (System.currentTimeMillis() - mCurrentTime > QUIT_DURATION) {
            toast(R.string.ko_popup_quit_app)
            mCurrentTime = System.currentTimeMillis()
        } else {
            backDesktop()
        }

    }

    private fun backDesktop() {
        //返回到桌面
        val intent = Intent(Intent.ACTION_MAIN)
        // Launching the home screen moves the app to the background instead of finishing this
        // activity.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)

    }


    /**
     * 检测userinfo是否完整
     */
    private fun checkUserInfoCompleted() {
        val userService by lazy {
            // The safe cast yields null if the path gives no IUserService, and then nothing loads.
            ARouter.getInstance().build("/user_s/service").navigation() as? IUserService
        }
        lifecycleScope.launch {
            // Loading starts only on a true result; false or null leaves the loading view showing.
            if (userService?.checkUserInfoCompletedResult() == true) {
                startLoadData()
            }
        }
    }


    internal fun startLoadData() {
        val wizardData = SharedPreferenceStorage.getWizardData()
        // Cached wizard answers are uploaded before anything else is fetched.
        if (!wizardData.isNullOrBlank()) {
            //有缓存
            val json = SharedPreferenceStorage.getWizardData()
            mViewModel.uploadWizardQuestion(
                Gson().fromJson<WizardPostBody>(json, object :
                    TypeToken<WizardPostBody>() {}.type)
                    ?: throw Exception("json:$json \n parse json failed")
            )

        } else {
            mViewModel.fetchEvaluateAddress()
        }
    }

    internal fun showContent() {
        showContent(mBinding.root)
        switchFragment(0)
        // Tab 0 is both shown and marked selected, so the fragment and the bar agree.
        mNavController.setSelect(0)

    }


    companion object {
        /**
         * Milliseconds allowed between two back presses to leave the app.
         */
        private const val QUIT_DURATION = 2000
        private const val TAB_INIT_INDEX = 0
    }
}
