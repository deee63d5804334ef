/*
 * Hosts the main screen: a bottom tab bar whose tabs match, index for index, the fragments in
 * mFragments, plus a left drawer with account, policy, VIP and settings entries. onCreate builds
 * the view models, tabs, receivers and observers, then loadTrigger fetches user info. That result
 * adds or removes the level test and exam tabs, sets the homework badge and refreshes the drawer.
 * Drawer clicks only record a code in mSelectItem and close the drawer; onDrawerClosed then opens
 * the chosen screen and resets the code. Login state is re-read on every resume and new intent,
 * and a push_json extra is routed to a message, homework, teacher message or live screen.
 */
package com.iflytek.clst.component_main.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.analysis.api.Analysis
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.api.LoginOPTServerApiEntity
import com.iflytek.clst.component_main.api.UserBaseInfoData
import com.iflytek.clst.component_main.broadcast.ForcedOfflineReceiver
import com.iflytek.clst.component_main.databinding.MainAtyMainBinding
import com.iflytek.clst.component_main.msg.MsgActivity
import com.iflytek.clst.component_main.msg.detail.TeacherMsgDetailActivity
import com.iflytek.clst.component_main.startup.StartupViewModel2
import com.iflytek.clst.component_main.startup.splash.SplashActivity2
import com.iflytek.clst.component_main.usersetting.card.UserCardInfoActivity
import com.iflytek.clst.component_main.usersetting.edit.NickNameChangeActivity
import com.iflytek.clst.component_main.usersetting.edit.PasswordResetV2Activity
import com.iflytek.clst.component_main.usersetting.v2.language.LanguageSettingActivity
import com.iflytek.clst.component_main.utils.MainInjectUtils
import com.iflytek.clst.component_main.widget.ModuleUpdateDialog
import com.iflytek.clst.component_main.workers.DeviceInfoWorker
import com.iflytek.ksf.component.AppRouter
import com.iflytek.ksf.component.getString as getResString
import com.iflytek.ksf.component.getColor as getResColor
import com.iflytek.ksf.component.getDrawable as getResDrawable
import com.iflytek.ksf.component.string
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.view.ActivityStack
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.OrderEntity
import com.iflytek.library_business.PolicyActivity
import com.iflytek.library_business.PushJsonData
import com.iflytek.library_business.Region
import com.iflytek.library_business.WebUrls
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.db.DBUtils
import com.iflytek.library_business.dialog.showMDDialog
import com.iflytek.library_business.entity.UserTypes
import com.iflytek.library_business.entity.VipTypes
import com.iflytek.library_business.extensions.isLogin
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.feedback.FeedbackActivity
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RespCode
import com.iflytek.library_business.photo.fetch.PhotoFetcher
import com.iflytek.library_business.route.service.IKoLevelService
import com.iflytek.library_business.route.service.ILevelService
import com.iflytek.library_business.route.service.IRegionService
import com.iflytek.library_business.route.service.IUserEventService
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.services.IHomeworkPageJumpService
import com.iflytek.library_business.services.ILivePageJumpService
import com.iflytek.library_business.services.IUserService
import com.iflytek.library_business.storage.AppSettings
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.AppInfoUtils
import com.iflytek.library_business.utils.CacheUtils
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.utils.inTransaction
import com.iflytek.library_business.utils.loadImageWithUrl
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.parseJson
import com.iflytek.library_business.utils.routeTo
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import me.majiajie.pagerbottomtabstrip.NavigationController
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import me.majiajie.pagerbottomtabstrip.item.NormalItemView
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener

/**
 * The activity is its own drawer listener, registered in initClickEvent, so a drawer item's screen
 * opens only after the drawer has finished closing.
 */
class MainActivity : BaseActivity(), DrawerLayout.DrawerListener {

    /**
     * Time in ms of the last back press that showed the quit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private var mCurrentTime = 0L
    /**
     * Pending drawer item code from the companion constants; 0 means nothing is pending, and
     * onDrawerClosed sets it back to 0 after acting on it.
     */
    private var mSelectItem = 0
    /**
     * Tab index that carries the unfinished-homework badge; it is set to the last tab each time
     * the tab list is built or changed.
     */
    private var mCurrentHomeworkIndex = 0

    private var mForcedOfflineReceiver: BroadcastReceiver? = null
    private var mActionReceiver: BroadcastReceiver? = null
    private lateinit var mNavigationController: NavigationController
    private val mBinding by lazy { MainAtyMainBinding.inflate(layoutInflater) }

    internal lateinit var mViewModel: MainViewModel

    /**
     * Tab fragments in the same order as the bottom tabs; switchFragment indexes this list by tab
     * position, so every insert or removal must also be made on the navigation controller.
     */
    private val mFragments = mutableListOf<Fragment>()

    private lateinit var mStartUpViewModel: StartupViewModel2

    /**
     * Shared by the version check and the avatar upload, each of which hides it when its result
     * arrives.
     */
    private val mLoadingDialog by lazy { CommonLoadingDialog() }

    private var mUpdateDialog: ModuleUpdateDialog? = null

    @Autowired
    lateinit var mJumpHomeworkService: IHomeworkPageJumpService

    @Autowired
    lateinit var mJumpLiveService: ILivePageJumpService

    @Autowired
    lateinit var mUserService: IUserService

    @Autowired
    lateinit var koLevelService: IKoLevelService

    /**
     * Raw push payload read from the current intent by checkPushAction; an empty string means
     * there is nothing to route.
     */
    private var mPushJsonStr = ""

    // 登录状态变化时刷新左侧导航
    private var mInLoginStatus by Delegates.observable(false) { _, _, newValue ->
        checkNavView(newValue)
    }

    /**
     * Resolved through ARouter on first use; it is null when the path gives nothing or an object
     * that is not an IRegionService, and callers then skip the token work.
     */
    private val regionService: IRegionService? by lazy {
        ARouter.getInstance().build("/region_s/service").navigation() as? IRegionService
    }

    /**
     * Started from the avatar click; it is handed the picked image again in onActivityResult.
     */
    internal val photoFetcher by lazy { PhotoFetcher(this) }

    companion object {

        // 第一次按下返回键的时间间隔 ms
        private const val QUIT_DURATION = 2000

        // tab初始位置
        private const val TAB_INIT_INDEX = 0

        // 点击左侧menu item
        private const val ITEM_EDIT_NAME = 1
        /**
         * Codes stored in mSelectItem by the drawer clicks and matched in onDrawerClosed.
         */
        private const val ITEM_RESET_PWD = 2
        private const val ITEM_GO_ACCOUNT = 3
        private const val ITEM_FEEDBACK = 4
        private const val ITEM_MY_CLASS = 5
        private const val ITEM_SYS_LANGUAGE = 6
        private const val ITEM_AGE_STATUS = 7
        private const val ITEM_DEACTIVATE_ACCOUNT = 8
        private const val ITEM_USER_AGREEMENT = 9
        private const val ITEM_PRIVACY_POLICY = 16

        private const val TAG = "ELSTMainActivity"

        /**
         * With the default empty payload, checkPushAction routes nothing, so a plain launch just
         * opens the tabs.
         */
        fun startMainActivity(activity: Activity, pushJsonStr: String = "") {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("push_json", pushJsonStr)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null state means the system rebuilt this activity. Every activity is finished and
        // the splash screen is started again, and the early return skips all setup here.
        if (savedInstanceState != null) {
            ActivityStack.finishAll()
            SplashActivity2.startActivity(this, true)
            return
        }
        // Injection must come before anything uses the @Autowired services, such as
        // checkPushAction and onResume.
        ARouter.getInstance().inject(this)
        mViewModel = ViewModelProvider(this, MainInjectUtils.provideMainViewModelFactory())
            .get(MainViewModel::class.java)
        mStartUpViewModel = ViewModelProvider(this, MainInjectUtils.provideLoginViewModelFactory())
            .get(StartupViewModel2::class.java)
        // The steps below depend on their order: tabs and fragments must exist before observers
        // update badges, and initNetData registers its observers before it calls loadTrigger.
        showContent(mBinding.root)
        initContainerView()
        registerBR()
        initBasicView()
        initEvent()
        initClickEvent()
        initNetData()
        checkPushAction()
        checkFCMToken()
        uploadDeviceInfo()
        // Selects the exam tab by its title, because its index changes as optional tabs are added;
        // if the exam tab is not shown, nothing happens.
        LiveEventBus.get<Any>("MSG_CHANGE_HSK_TAB").observe(this) {
            // 找到exam tab的index,切换
            for (i in 0 until mNavigationController.itemCount) {
                if (mNavigationController.getItemTitle(i) == getString(R.string.main_tab_exam)) {
                    mNavigationController.setSelect(i)
                    break
                }
            }
        }

        Analysis.logEvent("user-active")


        // Logs one of two home visit events through the event service; if that service does not
        // resolve, the cast gives null and nothing is logged.
        if (UserUtil.isLogin()) {
            ARouter.getInstance().build("/region_s/event_service").navigation().let {
                (it as? IUserEventService)?.logEvent(this, "event_home_visit_login", mutableMapOf<String, String>())
            }
        }else{
            ARouter.getInstance().build("/region_s/event_service").navigation().let {
                (it as? IUserEventService)?.logEvent(this, "event_home_visit_notlogin", mutableMapOf<String, String>())
            }
        }
    }

    /**
     * Three base tabs and fragments are set up here in the same order; checkBottomTabStatus may
     * later insert level and exam tabs between them.
     */
    private fun initContainerView() {
        //按头部tab设置顺序来添加类
        mFragments.add(ARouter.getInstance().build("/skill_up_f/skill_up").navigation() as Fragment)
        mFragments.add(ARouter.getInstance().build("/textbook_f/textbook").navigation() as Fragment)
        mFragments.add(ARouter.getInstance().build("/homework_f/homework").navigation() as Fragment)

        // tab0 职业素养 tab1 我的课本 tab2 我的作业
        mBinding.bottomTab.custom()
            .addItem(
                newItem(
                    R.drawable.main_ic_skillup_tab_normal,
                    R.drawable.main_ic_skillup_tab_checked,
                    getString(R.string.main_tab_home)
                )
            )
            .addItem(
                newItem(
                    R.drawable.main_ic_textbook_tab_normal,
                    R.drawable.main_ic_textbook_tab_checked,
                    getString(R.string.bus_tab_textbook)
                )
            )
            .addItem(
                newItem(
                    R.drawable.main_ic_homework_tab_normal,
                    R.drawable.main_ic_homework_tab_checked,
                    getString(R.string.bus_str_homework)
                )
            )
            .build().also {
                // The controller is stored first because the listener below reads
                // mNavigationController when a tab is selected.
                mNavigationController = it
            }.let {
                // With the three base tabs the homework tab is last, so this is 2.
                mCurrentHomeworkIndex = it.itemCount - 1
                it.addTabItemSelectedListener(object : OnTabItemSelectedListener {
                    override fun onSelected(index: Int, old: Int) {
                        // The level test and homework tabs need a logged-in user. A guest is sent
                        // to login and the tab bar goes back to the previous tab, so the shown
                        // fragment and the selected tab stay the same.
                        if (mNavigationController.getItemTitle(index) == getResString(R.string.main_level_test)
                            || mNavigationController.getItemTitle(index) == getResString(R.string.bus_str_homework)
                        ) {
                            if (UserUtil.isLogin()){
                                switchFragment(index)
                            }else{
                                KRouter.goLogin()
                                mNavigationController.setSelect(old)
                            }
                        } else {
                            switchFragment(index)
                        }
                    }

                    override fun onRepeat(index: Int) {

                    }
                })
            }
        // Shows the first tab's fragment at start, since building the tab bar does not call the
        // listener.
        switchFragment(TAB_INIT_INDEX)
    }

    override fun onResume() {
        super.onResume()
        // Login can change on other screens, so it is read again on each resume and the drawer
        // follows through the observable setter.
        mInLoginStatus = UserUtil.isLogin()
        // Runs once the lifecycle is at least CREATED; the wizard check runs only when the user
        // service reports completed user info.
        lifecycleScope.launchWhenCreated {
            if (mUserService.checkUserInfoCompletedResult()) {
                koLevelService.checkWizardInfo()
            }
        }
        // Pending purchase checks run only in overseas regions.
        if (AppConfigManager.region.oversea)
            checkPayResult()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // key_need_login closes the drawer and opens login. The tab bar then resets to the first
        // tab and user data reloads, and a push payload opens its screen as on create.
        setIntent(intent)
        // The new intent can come after a login or logout, so the drawer state is read again
        // before the tab reset below.
        mInLoginStatus = isLogin()
        if (intent?.getBooleanExtra("key_need_login", false) == true) {
            closeDrawer()
            KRouter.goLogin()
        }
        mNavigationController.setSelect(0)
        mViewModel.loadTrigger()
        checkPushAction()

        // Tells subscribers to ON_MAIN_REFRESH to reload after the intent has been handled.
        LiveEventBus.get<NoneParamsMsgEvent>("ON_MAIN_REFRESH").post(NoneParamsMsgEvent)
    }

    private fun initNetData() {
        // A blank or missing evaluation URL leaves the stored value as it was.
        mViewModel.evaluateAddress
            .observe(this) {
                if (it is KResult.Success) {
                    val address = it.data.evaluation_url
                    if (!address.isNullOrBlank()) {
                        SharedPreferenceStorage.evaluateEngineWssUrl = address
                    }
                }
            }
        // Reached after onActivityResult starts an upload; the dialog is dismissed first so it
        // closes on both success and failure.
        mViewModel.avatarResult.observe(this) {
            mLoadingDialog.dismiss()
            if (it is KResult.Success) {
                toast(R.string.main_update_avatar_success)
                SharedPreferenceStorage.userAvatarUrl = it.data.file
                val url = it.data.file
                // The new avatar file is shown at once, without waiting for the next user info
                // load.
                loadImageWithUrl(this, url, mBinding.navigationRoot.userIconCiv)
            } else if (it is KResult.Error) {
                toast(R.string.main_update_avatar_fail)
            }
        }

        // A failed load shows the error state and leaves the tabs and badge as they were.
        mViewModel.userInfo.observe(this) {
            if (it is KResult.Success) {
                mainViewControl(it.data)
                SharedPreferenceStorage.userNickname = it.data.user.nickname
            } else {
                showError()
            }
        }

        // Answer to checkNewVersion. Only a success whose inner code is RespCode.Success reaches
        // the version compare; any other result falls through to the network failure toast.
        mStartUpViewModel.optData.observe(this) {
            mLoadingDialog.hideDialog()
            if (it is KResult.Success) {
                val loginServerData = it.data
                if (loginServerData.code == RespCode.Success) {
                    checkIfHasNewVersion(loginServerData.data)
                    return@observe
                }
            }
            toast(R.string.bus_fail_net_text)
        }
        // Requested only after all observers above exist, so the first result cannot be missed.
        mViewModel.loadTrigger()
    }

    /**
     * 登录控制
     */
    private fun mainViewControl(userInfo: UserBaseInfoData) {
        SharedPreferenceStorage.userAvatarUrl = userInfo.user.avatar
        SharedPreferenceStorage.userNickname = userInfo.user.nickname

        // The HSKK and YCT flags are only stored here, while the level test flag both is stored
        // and drives a tab; the exam tab follows hsk_mock_examination_info, which is a different
        // field from the HSKK one.
        SharedPreferenceStorage.showHSKK = userInfo.hskk_mock_examination_info == 1
        SharedPreferenceStorage.showYCT = userInfo.yct_info == 1
        SharedPreferenceStorage.showLevelTest = userInfo.level_test_info == 1
        checkBottomTabStatus(
            userInfo.level_test_info == 1,
            userInfo.hsk_mock_examination_info == 1
        )

        // 更新未完成的作业
        updateHomeworkTabNumber(userInfo.unfinished_homework_count ?: 0)

        // 更新导航信息
        checkNavView(isLogin())
        showLevelTestStartDialog()
    }

    override fun onPause() {
        super.onPause()
        // Closes the drawer so it is not left open when the user comes back to this screen.
        closeDrawer()
    }

    private fun initBasicView() {
        val version = AppInfoUtils.getVersionName(this)
        mBinding.navigationRoot.tvVersion.text = version
    }

    /**
     * 根据策略控制bottom tab's 显示状态
     */
    private fun checkBottomTabStatus(showLevelTab: Boolean, showHskTab: Boolean) {
        // Each call inserts its tab before a base tab or removes it. Worked case from [home,
        // textbook, homework]: showing both gives [home, level, textbook, homework] and then
        // [home, level, textbook, exam, homework].
        handleTabStatus(
            showLevelTab,
            getString(R.string.main_level_test),
            getString(R.string.bus_tab_textbook),
            "/level_f/level",
            R.drawable.main_ic_level_tab_normal,
            R.drawable.main_ic_level_tab_checked
        )
        handleTabStatus(
            showHskTab,
            getString(R.string.main_tab_exam),
            getString(R.string.bus_str_homework),
            "/hsk_f/hsk",
            R.drawable.main_ic_exam_tab_normal,
            R.drawable.main_ic_exam_tab_checked
        )
        // Homework always stays the last tab, so after any insert or removal the badge index is
        // itemCount - 1, which is 4 in the five-tab case.
        mCurrentHomeworkIndex = mNavigationController.itemCount - 1
    }

    private fun switchFragment(position: Int) {
        // A position with no fragment, such as an index past the list, is ignored.
        mFragments.getOrNull(position)?.let { fragment ->
            hideAllFragments()
            supportFragmentManager.inTransaction {
                // Each fragment is added once and only shown after that, so a fragment keeps its
                // state between tab switches; a new one is shown too, as the hiding above marked it hidden.
                if (fragment.isAdded) show(fragment) else add(R.id.main_container, fragment).show(fragment)
            }
        }
    }

    private fun hideAllFragments() {
        // Hides every tab fragment in its own transaction, which is committed before
        // switchFragment opens the transaction that shows the chosen one.
        supportFragmentManager.beginTransaction().let { ft ->
            mFragments.indices.forEach {
                ft.hide(mFragments[it])
            }
            ft.commit()
        }
    }

    /**
     * Builds one bottom tab with separate icons for the normal and selected states and this
     * screen's two text colors.
     */
    private fun newItem(drawable: Int, checkedDrawable: Int, text: String): BaseTabItem {
        val normalItemView = NormalItemView(this)
        normalItemView.initialize(drawable, checkedDrawable, text)
        normalItemView.setTextDefaultColor(getResColor(R.color.main_tab_text_default))
        normalItemView.setTextCheckedColor(getResColor(R.color.main_tab_text_checked))
        return normalItemView
    }

    private fun initEvent() {
        LiveEventBus.get("msg_key_open_drawer", NoneParamsMsgEvent::class.java)
            .observe(this) {
                openDrawer()
            }
        // 更新左侧昵称
        LiveEventBus.get("msg_key_update_nickname", NoneParamsMsgEvent::class.java).observe(this) {
            // Reads the nickname another screen has already saved and shows an empty name when
            // none is stored.
            mBinding.navigationRoot.tvNickName.text = SharedPreferenceStorage.userNickname ?: ""
        }

        LiveEventBus.get(
            "main_msg_key_fresh_homework_number_subscript",
            Int::class.java
        ).observe(this) {

            // Another screen can post a new unfinished-homework count, which replaces the badge
            // from the last user info load.
            updateHomeworkTabNumber(it)
        }

        // A global config change rebuilds the screen by finishing this activity and starting a
        // fresh one, so tabs and texts are created again.
        LiveEventBus.get("global_msg_config_change", NoneParamsMsgEvent::class.java).observe(this) {
            finish()
            startActivity(Intent(this, MainActivity::class.java))
        }

        // A VIP change redraws the drawer, and with it the VIP label and date.
        LiveEventBus.get("KEY_VIP_STATUS", NoneParamsMsgEvent::class.java).observe(this) {
            checkNavView(isLogin())
        }

    }

    private fun updateHomeworkTabNumber(count: Int) {
        // Events can arrive before the tab bar exists, and reading an unset lateinit would throw,
        // so the update is skipped.
        if (!::mNavigationController.isInitialized) {
            return
        }
        // Example: a count of 3 shows the number 3 on the homework tab; a count of 0 or less
        // removes the message flag and sets the number to -1.
        if (count > 0) {
            mNavigationController.setHasMessage(
                mCurrentHomeworkIndex,
                true
            )
            mNavigationController.setMessageNumber(mCurrentHomeworkIndex, count)
        } else {
            mNavigationController.setHasMessage(
                mCurrentHomeworkIndex,
                false
            )
            mNavigationController.setMessageNumber(mCurrentHomeworkIndex, -1)
        }
    }

    private fun openDrawer() {
        // Checked first, so a repeated open event does not restart the drawer animation.
        if (!mBinding.drawerRoot.isDrawerOpen(GravityCompat.START)) {
            mBinding.drawerRoot.openDrawer(GravityCompat.START)
        }
    }

    private fun initClickEvent() {
        // Needed for the onDrawer callbacks, which act on mSelectItem and refresh the VIP, email
        // and deactivation views.
        mBinding.drawerRoot.addDrawerListener(this)
        mBinding.navigationRoot.userIconCiv.setOnClickListener(ClickProxy({
            // A guest who taps the avatar goes through withLogin, and only then is the photo
            // picker shown.
            withLogin {
                photoFetcher.showChoosePhotoDialog()
            }
        }))
        // The permission list, third-party SDK list and personal info collection links appear only
        // when the region is not overseas.
        mBinding.navigationRoot.userPermissionTv.visibility =
            if (!AppConfigManager.region.oversea) View.VISIBLE else View.GONE
        mBinding.navigationRoot.userSdkTv.visibility =
            if (!AppConfigManager.region.oversea) View.VISIBLE else View.GONE
        mBinding.navigationRoot.userInfoCollectTv.visibility =
            if (AppConfigManager.region.oversea) View.GONE else View.VISIBLE
        mBinding.navigationRoot.userPermissionTv.onClick { // 获取系统权限列表
            PolicyActivity.start(this, WebUrls.UserPermissionType)
        }
        mBinding.navigationRoot.userSdkTv.onClick { // 第三方sdk列表
            PolicyActivity.start(this, WebUrls.UserSDKListType)
        }
        mBinding.navigationRoot.userInfoCollectTv.onClick { // 个人信息收集清单
            PolicyActivity.start(this, WebUrls.UserInfoCollectPolicyType)
        }
        // Sets the pending item and closes the drawer; onDrawerClosed opens the page, but only if
        // the drawer was open so that it actually closes.
        mBinding.navigationRoot.userAgreementTv.setOnClickListener {
            mSelectItem = ITEM_USER_AGREEMENT
            closeDrawer()
        }
        mBinding.navigationRoot.privacyPolicyTv.setOnClickListener {
            mSelectItem = ITEM_PRIVACY_POLICY
            closeDrawer()
        }

        mBinding.navigationRoot.tvVersion.setOnClickListener {
            // The manual version check is offered only in the China region; in other regions a tap
            // does nothing.
            if (AppConfigManager.region == Region.China)
                checkNewVersion()
        }
        mBinding.navigationRoot.tvEditName.setOnClickListener {
            mSelectItem = ITEM_EDIT_NAME
            closeDrawer()
        }
        mBinding.navigationRoot.tvResetPsw.setOnClickListener {
            mSelectItem = ITEM_RESET_PWD
            closeDrawer()
        }
        mBinding.navigationRoot.tvLoginOut.setOnClickListener {
            closeDrawer()
            // Logout runs only after the user confirms in the dialog; cancel leaves everything as
            // it was.
            showMDDialog(
                R.string.main_logout_request,
                R.string.common_ok,
                true,
                false,
                R.string.bus_str_cancel,
                { logOut() },
                null
            )
        }
        mBinding.navigationRoot.tvMyCard.setOnClickListener {
            mSelectItem = ITEM_GO_ACCOUNT
            closeDrawer()
        }
        mBinding.navigationRoot.tvClearCache.setOnClickListener {
            closeDrawer()
            // Cache clearing also waits for confirmation and then calls clearAllCache.
            showMDDialog(
                R.string.main_clear_cache_prompt,
                R.string.common_ok,
                true,
                true,
                R.string.bus_str_cancel,
                { clearAllCache() },
                null
            )
        }
        mBinding.navigationRoot.tvFeedback.setOnClickListener {
            mSelectItem = ITEM_FEEDBACK
            closeDrawer()
        }
        mBinding.navigationRoot.tvMyClass.setOnClickListener {
            mSelectItem = ITEM_MY_CLASS
            closeDrawer()
        }
        mBinding.navigationRoot.tvSysLanuage.setOnClickListener {
            mSelectItem = ITEM_SYS_LANGUAGE
            closeDrawer()
        }
        mBinding.navigationRoot.tvAgeStatus.setOnClickListener {
            mSelectItem = ITEM_AGE_STATUS
            closeDrawer()
        }
        mBinding.navigationRoot.tvDeactivateAccount.setOnClickListener {
            mSelectItem = ITEM_DEACTIVATE_ACCOUNT
            closeDrawer()
        }
        // Sets the first visibility of the email and deactivation rows; onDrawerOpened sets both
        // again every time the drawer opens.
        setVerifyEmailState()
        setLogoffState()
        mBinding.navigationRoot.tvBindEmail.onClick {
            KRouter.goBindEmail()
        }

    }

    /**
     * 检查是否有新版本
     */
    private fun checkNewVersion() {
        // The loading dialog stays up until the optData observer in initNetData hides it.
        mLoadingDialog.showDialog(supportFragmentManager)
        mStartUpViewModel.fetchOptServerData()
    }

    private fun checkIfHasNewVersion(data: LoginOPTServerApiEntity.Data) {
        // Example: a server build of 120 against an installed 118 opens the update dialog, while
        // 118 or lower shows the already-latest toast.
        val currentVersion = AppInfoUtils.getVersionInfoInt()
        if (data.build > currentVersion) {
            showUpdateDialog(data)
        } else {
            toast(R.string.bus_already_new_ver)
        }
    }

    /**
     * 显示更新弹窗
     */
    private fun showUpdateDialog(data: LoginOPTServerApiEntity.Data) {
        // The dialog is kept in a field so its cancel listener can hide it and onDestroy can
        // dismiss it.
        mUpdateDialog = ModuleUpdateDialog(this).apply {
            setUpdateTitleAndContent(getString(R.string.bus_check_update), data.version_desc)
            setCancelBtnVisible(data.must_upgrade)
            setOnCancelClickListener {
                mUpdateDialog?.hideDialog()
            }
            setOnUpdateClickListener {
                // The Foreign region is sent to the Play Store; every other region downloads the
                // APK from the server's download_url.
                if (AppConfigManager.region == Region.Foreign) {
                    AppInfoUtils.jumpToGooglePlayStore(this@MainActivity)
                    dismiss()
                } else {
                    mUpdateDialog?.dismiss()
                    MainTools.downloadApk(this@MainActivity, data.download_url)
                }
            }
            showDialog()
        }
    }

    private fun handleTabStatus(
        needShow: Boolean,
        tabName: String,
        baseTabString: String,
        routerPath: String,
        normalIcon: Int,
        checkedIcon: Int
    ) {
        // hskIndex is the position of the base tab the new tab goes in front of, and existHskIndex
        // is the position of the optional tab if it is already there; both start at -1 for not
        // found.
        var hskIndex = -1
        var existHskIndex = -1
        val list = (0 until mNavigationController.itemCount)
        list.forEach { index ->
            if (mNavigationController.getItemTitle(index) == baseTabString) {
                hskIndex = index
            }
            if (mNavigationController.getItemTitle(index) == tabName) {
                existHskIndex = index
            }
        }
        // Without the base tab there is no place to put the tab, so nothing changes.
        if (hskIndex == -1) {
            return
        }
        // Only a change in state acts: a tab that is wanted and missing is added, and a tab that
        // is present and not wanted is removed, so repeated user info loads do not add duplicates.
        if (needShow && existHskIndex == -1) {
            // The fragment and the tab item go in at the same index, which keeps mFragments in
            // step with the tab positions.
            mFragments.add(hskIndex, ARouter.getInstance().build(routerPath).navigation() as Fragment)
            mNavigationController.addCustomItem(
                hskIndex,
                newItem(normalIcon, checkedIcon, tabName)
            )
        } else if (!needShow && existHskIndex != -1) {
            // The fragment and the tab are removed at the same index, again keeping the two lists
            // in step.
            mFragments.removeAt(existHskIndex)
            mNavigationController.removeItem(existHskIndex)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The callback gets the picked image, shows the upload dialog and starts the upload, whose
        // result arrives at the avatarResult observer.
        photoFetcher.onActivityResult(
            requestCode, resultCode, data, this, {
                mLoadingDialog.setLoadingContent(getString(R.string.main_uploading_avatar))
                mLoadingDialog.show(supportFragmentManager, "loading dialog")
                mViewModel.uploadAvatar(it)
            }
        )
    }


    /**
     * 展示水平测试启动页面
     */
    private fun showLevelTestStartDialog() {
        lifecycleScope.launch {
            // Skipped when the level service does not resolve.
            mLevelTestService?.checkShowWelcomeDialog(this@MainActivity)
        }
    }

    private val mLevelTestService: ILevelService? by lazy {
        ARouter.getInstance().build("/level_s/service").navigation() as? ILevelService
    }

    /**
     * 消息推送后，打开到相应的页面
     */
    private fun checkPushAction() {
        // Read from the current intent each time, which onNewIntent has replaced, so a new push
        // payload replaces the old one.
        mPushJsonStr = intent.getStringExtra("push_json").orEmpty()
        LogFactory.i("qqq", "MainActivity mPushJsonStr====>$mPushJsonStr")
        if (mPushJsonStr.isNotEmpty()) {
            val pushJsonStr = parseJson(mPushJsonStr, PushJsonData::class.java)
            // jump_schema 1 opens the message list, 2 the homework preview, 3 the teacher message
            // detail and 4 the live page; any other value does nothing.
            when (pushJsonStr.jump_schema) {
                "1" -> {
                    MsgActivity.startActivity(this)
                }

                "2" -> {
                    // Skipped if ARouter injection did not set the homework jump service.
                    if (::mJumpHomeworkService.isInitialized) {
                        mJumpHomeworkService.jumpHomeworkPreviewDetail(
                            pushJsonStr.homework_id,
                            pushJsonStr.message_id
                        )
                    }
                }

                "3" -> {
                    TeacherMsgDetailActivity.start(this, pushJsonStr.message_id.toString())
                }

                "4" -> {
                    if (::mJumpLiveService.isInitialized) {
                        mJumpLiveService.jumpLivePage(
                            pushJsonStr.message_id,
                            pushJsonStr.class_id
                        )
                    }
                }
            }
        }
    }

    private fun checkFCMToken() {
        // A failure to get or upload the token is caught and shown only as a debug toast, so
        // startup goes on.
        try {
            regionService?.getAndUploadToken { }
        } catch (e: Exception) {
            e.message?.debugToast()
        }
    }

    /**
     * 静默删除缓存
     */
    internal fun clearAllCache() {
        CacheUtils.clearAllCache(this@MainActivity)
    }

    private fun registerBR() {
        // 广播1: 被顶下线
        mForcedOfflineReceiver = ForcedOfflineReceiver()
        // Listens for the forced offline action with ForcedOfflineReceiver; it is unregistered in
        // onDestroy.
        val offlineFilter = IntentFilter().apply {
            addAction("com.iflytek.android.clst.forced_offline")
        }
        registerReceiver(mForcedOfflineReceiver, offlineFilter)
    }

    private fun unRegisterBR() {
        // Each receiver is unregistered only if it was created, so an activity that returned early
        // in onCreate can still be destroyed without error.
        mForcedOfflineReceiver?.let {
            unregisterReceiver(it)
        }
        mActionReceiver?.let {
            unregisterReceiver(it)
        }
    }

    /**
     * 收集设备信息接口
     * 1. 获取设备信息
     * 2. 网络请求
     */
    private fun uploadDeviceInfo() {
        // A one-time background job is queued each time the activity is fully created;
        // DeviceInfoWorker does the collection and upload.
        val request = OneTimeWorkRequest.Builder(DeviceInfoWorker::class.java).build()
        WorkManager.getInstance(this).enqueue(request)
    }

    /**
     * 处理登出逻辑
     */
    internal fun logOut() {
        sendLogoutAction()
    }

    /**
     * 处理退出登录逻辑
     */
    private fun sendLogoutAction() {
        try {
            // A token removal error is shown on the UI thread, and the level dialog reset and the
            // logout below still run.
            regionService?.deleteToken()
        } catch (e: Exception) {
            runOnUiThread {
                e.message?.debugToast()
            }
        }
        mLevelTestService?.resetDialogFlag()
        UserUtil.logout()
    }

    /**
     * 更新左侧动态
     */
    private fun checkNavView(isLogin: Boolean) {
        // Logout, deactivation and password reset rows show only for a logged-in user;
        // setLogoffState narrows deactivation further when the drawer opens.
        mBinding.navigationRoot.loginOutRoot.visibility = if (isLogin) View.VISIBLE else View.GONE
        mBinding.navigationRoot.deactivateAccountRoot.visibility =
            if (isLogin) View.VISIBLE else View.GONE
        mBinding.navigationRoot.resetPwdRoot.visibility =
            if (!isLogin) View.GONE else View.VISIBLE
        mBinding.navigationRoot.tvNickName.text =
            if (isLogin) SharedPreferenceStorage.userNickname else getString(R.string.main_not_logged_in)
        mBinding.navigationRoot.tvNickName.setTextColor(
            if (isLogin) {
                getResColor(R.color.common_title)
            } else {
                getResColor(R.color.common_theme)
            }
        )

        // The default head image is set first, so a guest or a blank stored URL shows it instead
        // of the previous user's avatar.
        mBinding.navigationRoot.userIconCiv.setImageDrawable(getResDrawable(R.drawable.main_def_head))
        val imgUrl = if (isLogin) {
            SharedPreferenceStorage.userAvatarUrl ?: ""
        } else ""
        if (imgUrl.isNotBlank()) {
            loadImageWithUrl(this, imgUrl, mBinding.navigationRoot.userIconCiv)
        }
        // Called on every drawer redraw so the VIP label follows login and VIP changes.
        setVipViewState()
    }

    private fun setLogoffState() {
        val vipType = UserTypes.from(AppSettings.vip_b_c_user)
        val isLogin = UserUtil.isLogin()
        // Account deactivation is offered only to a logged-in user of type CUser.
        mBinding.navigationRoot.deactivateAccountRoot.visibility =
            if (isLogin && vipType == UserTypes.CUser) View.VISIBLE else View.GONE
    }

    private fun setVerifyEmailState() {
        val verifyEmailLl = mBinding.navigationRoot.verifyEmailLl
        // The row is shown only when the region is Foreign, the user is logged in, an email is
        // stored and userEmailAuth is not 1; any one of these failing hides it.
        verifyEmailLl.isVisible =
            !(AppSettings.userEmail.isNullOrBlank() || !UserUtil.isLogin() ||
                    AppSettings.userEmailAuth == 1 || AppConfigManager.region != Region.Foreign)

    }

    /**
     * 设置Vip状态
     */
    private fun setVipViewState() {
        val vipTv = mBinding.navigationRoot.vipTv
        val vipState = VipTypes.from(AppSettings.vip_member_type)
        val vipType = UserTypes.from(AppSettings.vip_b_c_user)
        // The VIP entry shows only for a logged-in CUser outside the JpHb region; otherwise the
        // label is hidden and gets no click handler.
        val userVip =
            UserUtil.isLogin() && vipType == UserTypes.CUser && AppConfigManager.config.region != Region.JpHb
        vipTv.isVisible = userVip
        if (userVip) {
            when (vipState) {
                VipTypes.Not -> {
                    vipTv.setBackgroundResource(R.drawable.main_vip_bg_default)
                    vipTv.setText(R.string.main_vip_banner_no)
                }

                VipTypes.ZsVip -> {
                    vipTv.setBackgroundResource(R.drawable.main_vip_bg_selected)
                    vipTv.setText(R.string.main_vip_banner_zs)
                }

                VipTypes.Vip -> {
                    vipTv.setBackgroundResource(R.drawable.main_vip_bg_selected)
                    val vipDate =
                        SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(AppSettings.vip_expire_time)
                    vipTv.text = string(R.string.main_vip_banner_normal, vipDate)
                }
            }
            vipTv.onClick {
                //投放-侧边栏vip入口
                (ARouter.getInstance().build("/region_s/event_service").navigation() as? IUserEventService)?.logEvent(this, "event_home_drawer_vip_click", mutableMapOf<String, String>())
                routeTo("/user_a/vip")
            }
        }
    }

    /**
     * 检查支付结果
     */
    private fun checkPayResult() {
        // Purchases stored as authorized are sent to the server again. Null order fields become
        // empty strings, and a purchase is deleted from the database only after a successful
        // check, which also redraws the VIP label.
        val list = DBUtils.queryPurchaseByAuthorized()
        if (list.isNotEmpty()) {
            list.forEach { p ->
                val orderEntity = OrderEntity(
                    order_id = p.orderId ?: "",
                    nonce_str = p.data ?: "",
                    sign = p.signature ?: ""
                )
                mViewModel.checkPayResult(orderEntity).observe(this) {
                    it.success {
                        DBUtils.deletePurchase(orderEntity.order_id)
                        checkNavView(isLogin())
                    }
                }
            }
        }
    }

    /**
     * 关闭DrawerLayout的时候，根据点击的item，跳转到相应的页面。
     */
    private fun closeDrawer() {
        // If the drawer is already closed this does nothing, so onDrawerClosed does not fire and
        // no pending item is opened.
        if (mBinding.drawerRoot.isDrawerOpen(GravityCompat.START)) {
            mBinding.drawerRoot.closeDrawer(GravityCompat.START)
        }
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // ignore
    }

    override fun onDrawerOpened(drawerView: View) {
        // Refreshed on every open because login, email and VIP state can change while the drawer
        // is closed.
        setVipViewState()
        setVerifyEmailState()
        setLogoffState()
    }

    override fun onDrawerClosed(drawerView: View) {
        when (mSelectItem) {
            // Name change and the account card need login, so a guest is first sent through
            // withLogin; the other items open without that check.
            ITEM_EDIT_NAME -> withLogin {
                NickNameChangeActivity.startNickNameChangeActivity(this@MainActivity)
            }
            ITEM_RESET_PWD -> {
                PasswordResetV2Activity.startActivity(this@MainActivity)
            }
            ITEM_GO_ACCOUNT -> withLogin {
                UserCardInfoActivity.startUserCardInfoActivity(this@MainActivity)
            }
            ITEM_FEEDBACK -> {
                FeedbackActivity.startActivity(this@MainActivity)
            }
            ITEM_SYS_LANGUAGE -> {
                LanguageSettingActivity.startActivity(this@MainActivity)
            }
            ITEM_PRIVACY_POLICY -> {
                PolicyActivity.start(this@MainActivity, WebUrls.UserPrivacyType)
            }
            ITEM_DEACTIVATE_ACCOUNT -> {
                AppRouter.navigate("/user/logoff/remind")
            }
            ITEM_USER_AGREEMENT -> {
                PolicyActivity.start(this@MainActivity, WebUrls.UserAgreementType)
            }
        }
        // Reset after each close so the next close, for example from onPause or the back key, does
        // not open the same screen again.
        mSelectItem = 0
    }

    override fun onDrawerStateChanged(newState: Int) {
        // ignore
    }

    override fun showTopBar(): Boolean = false


    override fun keepScreenOn() = false

    override fun onBackPressed() {
        // When the drawer is open, back only closes it and does not count toward quitting.
        if (mBinding.drawerRoot.isDrawerOpen(GravityCompat.START)) {
            mBinding.drawerRoot.closeDrawer(GravityCompat.START)
            return
        } else {
            backApp()
        }
    }

    private fun backApp() {
        // Example: a first press at t = 10000 ms is more than 2000 past the last recorded time, so
        // the toast shows and 10000 is stored; a second press at 11500 is 1500 later, so the app
        // goes to the home screen.
        if (System.currentTimeMillis() - mCurrentTime > QUIT_DURATION) {
            toast(R.string.main_android_popup_quitapp)
            mCurrentTime = System.currentTimeMillis()
        } else {
            backDesktop()
        }
    }

    private fun backDesktop() {
        // Starts the launcher's home screen, which moves the app to the background; this activity
        // is not finished.
        val home = Intent(Intent.ACTION_MAIN)
        home.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Receivers are unregistered and any update dialog is dismissed so neither outlives the
        // activity.
        unRegisterBR()
        mUpdateDialog?.dismiss()
    }

}
