/*
 * Builds a settings screen with two vertical lists, one of account and app rows and one of policy
 * rows, filled in initData from stored preferences and app info. A click on a row is handled
 * according to its SettingsType: it opens a route, a confirm dialog, the photo picker or a policy
 * page. A picked avatar comes back through onActivityResult and is uploaded by the view model. The
 * avatarResult observer then stores the new URL, posts the nickname-update event and refreshes the
 * avatar row, and the same event also refreshes the nickname row. Logging out tries to delete the
 * token, finishes all activities and goes to login.
 */
package com.iflytek.clst.component_ko.main.mine.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoActivitySettingsBinding
import com.iflytek.clst.component_ko.entity.MineSettingsItemEntity
import com.iflytek.clst.component_ko.entity.SettingsType
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.ksf.component.AppRouter
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.PolicyActivity
import com.iflytek.library_business.WebUrls
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.entity.UserTypes
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.photo.fetch.PhotoFetcher
import com.iflytek.library_business.route.service.IRegionService
import com.iflytek.library_business.storage.AppSettings
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.AppInfoUtils
import com.iflytek.library_business.utils.CacheUtils
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.routeTo
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.jeremyliao.liveeventbus.LiveEventBus

class KoMineSettingsActivity : BaseActivity() {

    companion object {
        /**
         * Launches this screen with a plain explicit intent, with no extras.
         */
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, KoMineSettingsActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private val mBinding: KoActivitySettingsBinding by lazy {
        KoActivitySettingsBinding.inflate(layoutInflater)
    }

    /**
     * Rows of the upper list. Click positions and updateSettings both look rows up here, so this
     * list must keep the same order as the rows given to mFunctionAdapter.
     */
    private val mFunctionList = mutableListOf<MineSettingsItemEntity>()
    private val mPolicyList = mutableListOf<MineSettingsItemEntity>()

    private val mFunctionAdapter: KoSettingsItemAdapter by lazy { KoSettingsItemAdapter() }
    private val mPolicyAdapter: KoSettingsItemAdapter by lazy { KoSettingsItemAdapter() }

    /**
     * Bound to this activity. Its picked result is only delivered when onActivityResult forwards
     * it.
     */
    private val mPhotoFetcher: PhotoFetcher by lazy { PhotoFetcher(this) }

    /**
     * Shown before an avatar upload starts and dismissed by the avatarResult observer, whether the
     * upload succeeds or fails.
     */
    private val mLoadingDialog: CommonLoadingDialog by lazy { CommonLoadingDialog() }

    private val mViewModel: KoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObserver()
        initClickEvent()
    }

    override fun showTopBar() = false

    override fun keepScreenOn() = false

    override fun initView() {
        super.initView()
        ImmersionBar.with(this)
            .titleBar(mBinding.topBarRoot)
            .navigationBarColor(R.color.common_white)
            .statusBarDarkFont(true)
            .init()
        mBinding.functionRv.apply {
            adapter = mFunctionAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Both lists use the same 2dp vertical gap, converted to whole pixels.
            addItemDecoration(SpaceVerticalDecoration(2f.dp2px().toInt()))
        }
        mBinding.policyRv.apply {
            adapter = mPolicyAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(SpaceVerticalDecoration(2f.dp2px().toInt()))
        }
    }

    private fun initObserver() {
        mViewModel.avatarResult.observe(this) {
            // Dismissed before the success or fail branch runs, so the dialog closes whatever the
            // upload result.
            mLoadingDialog.dismiss()
            it.success {
                toast(R.string.ko_settings_update_avatar_success)
                // The URL is saved before the event is posted. This activity's own listener for
                // that key then re-reads the nickname and refreshes that row as well.
                SharedPreferenceStorage.userAvatarUrl = it.file
                LiveEventBus.get<Any>("msg_key_update_nickname").post(NoneParamsMsgEvent)
                updateSettings(SettingsType.Avatar, it.file)
            }
            it.fail {
                toast(R.string.ko_settings_update_avatar_fail)
            }
        }

        LiveEventBus.get("msg_key_update_nickname", NoneParamsMsgEvent::class.java).observe(this) {
            updateNickname()
        }
    }

    private fun initClickEvent() {
        // getOrNull ignores positions that have no row in mFunctionList instead of throwing.
        mFunctionAdapter.setOnItemClickListener { _, _, position ->
            mFunctionList.getOrNull(position)?.let {
                when (it.type) {
                    // Changing the avatar or the nickname is wrapped in withLogin. Reset password,
                    // language, cache and deactivate rows are not.
                    SettingsType.Avatar -> withLogin { mPhotoFetcher.fetchBySelect() }
                    SettingsType.NickName -> withLogin { routeTo("/main_a/nickname") }
                    SettingsType.ResetPwd -> {
                        routeTo("/main_a/reset_pwd")
                    }

                    SettingsType.Language -> {
                        routeTo("/main_a/language")
                    }

                    SettingsType.Cache -> {
                        // The trailing lambda is the confirm action: the cache is cleared only
                        // after the user confirms, and the dialog closes itself.
                        DialogUtils.showMDDialog(
                            this, R.string.ko_settings_clear_cache_prompt,
                            R.string.common_ok,
                            isCancelVisible = true,
                            autoDismiss = true,
                            R.string.bus_str_cancel,
                            {
                                CacheUtils.clearAllCache(this)
                            }
                        )
                    }
                    SettingsType.Deactivate -> {
                        AppRouter.navigate("/user/logoff/remind")
                    }
                    // The version row only displays the version name and does nothing when
                    // clicked.
                    SettingsType.Version -> {
                    }
                    else -> {
                        // Covers any type that is not handled above, such as a policy type.
                        debugToast("Error Item")
                    }
                }
            }
        }
        mPolicyAdapter.setOnItemClickListener { _, _, position ->
            mPolicyList.getOrNull(position)?.let {
                when (it.type) {
                    SettingsType.Privacy -> {
                        PolicyActivity.start(this, WebUrls.UserPrivacyType)
                    }

                    SettingsType.UserAgreement -> {
                        PolicyActivity.start(this, WebUrls.UserAgreementType)
                    }

                    else -> {
                        debugToast("Error Item")
                    }
                }
            }
        }

        mBinding.returnIv.onClick {
            onBackPressed()
        }

        mBinding.logoutTv.onClick {
            // Only the confirm button starts the logout. Cancel just closes the dialog.
            DialogUtils.showMDDialog(this, R.string.ko_settings_logout_request, R.string.common_ok,
                isCancelVisible = true,
                cancelText = R.string.bus_str_cancel,
                confirmAction = {
                    sendLogoutAction()
                })
        }
    }

    override fun initData() {
        super.initData()
        // Missing values become empty strings, so the avatar and nickname rows always get non-null
        // content.
        val avatar = SharedPreferenceStorage.userAvatarUrl ?: ""
        val nickname = SharedPreferenceStorage.userNickname ?: ""

        val version = AppInfoUtils.getVersionName(this)
        // Clearing first means that calling this again rebuilds the rows instead of appending
        // duplicates.
        mFunctionList.clear()
        mFunctionList.addAll(
            listOf(
                MineSettingsItemEntity(SettingsType.Avatar, avatar),
                MineSettingsItemEntity(SettingsType.NickName, nickname),
                MineSettingsItemEntity(SettingsType.ResetPwd),
                MineSettingsItemEntity(SettingsType.Language),
                MineSettingsItemEntity(SettingsType.Cache),
            )
        )
        // The deactivate row is added only for CUser accounts. For a CUser the list has 7 rows
        // with Version at position 6; for any other user it has 6 rows with Version at position 5.
        if (UserTypes.from(AppSettings.vip_b_c_user) == UserTypes.CUser) {
            mFunctionList.add(MineSettingsItemEntity(SettingsType.Deactivate))
        }
        // The version row is always the last row and carries the version name plus an extra color
        // string.
        mFunctionList.add(MineSettingsItemEntity(SettingsType.Version, version, "#1C84FE"))
        mFunctionAdapter.setNewInstance(mFunctionList)

        mPolicyList.clear()
        mPolicyList.addAll(
            listOf(
                MineSettingsItemEntity(SettingsType.Privacy),
                MineSettingsItemEntity(SettingsType.UserAgreement)
            )
        )
        mPolicyAdapter.setNewInstance(mPolicyList)

        // Called after both adapters have their rows.
        showContent(mBinding.root)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPhotoFetcher.onActivityResult(requestCode, resultCode, data, this, {
            mLoadingDialog.setLoadingContent(getString(R.string.ko_settings_uploading_avatar))
            mLoadingDialog.show(supportFragmentManager, "loading dialog")
            mViewModel.uploadAvatar(it)
        })
    }


    private fun updateNickname() {
        val nickname = SharedPreferenceStorage.userNickname ?: ""
        updateSettings(SettingsType.NickName, nickname)
    }

    private fun updateSettings(type: SettingsType, content: String) {
        // Only the first row of the given type is updated. Each type appears at most once in the
        // list built by initData.
        val itemEntity = mFunctionList.firstOrNull { it.type == type }
        itemEntity?.let {
            it.content = content
            // The row's position is found again so that only that item is redrawn. Nothing happens
            // if the type is missing.
            val updateIndex = mFunctionList.indexOf(it)
            if (updateIndex != -1) {
                mFunctionAdapter.notifyItemChanged(updateIndex)
            }
        }
    }

    private fun sendLogoutAction(){
        // A failure while getting the region service or deleting the token is caught. It only
        // shows a debug toast on the UI thread and does not stop the logout.
        try {
            (ARouter.getInstance().build("/region_s/service")
                .navigation() as? IRegionService)?.deleteToken()
        } catch (e: Exception) {
            runOnUiThread {
                e.message?.let { debugToast(it) }
            }
        }
        // All activities are finished before the login screen is opened.
        finishAll()
        UserUtil.logoutToLogin()
    }

}
