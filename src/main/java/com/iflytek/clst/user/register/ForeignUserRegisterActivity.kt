/*
 * Shows an account-and-password sign-in screen whose main button submits through
 * RegisterForeignViewModel.register. Each input, clear icon, focus state, agreement checkbox and
 * password-visibility toggle is bound to LiveData on the view model, so the activity mostly reads
 * and writes those values rather than the views. The submit button is enabled by infoAllFilled,
 * and startRegister also requires both agreement flags before calling register. On success the
 * user is marked as not a tourist, sent to the main screen, and this activity finishes. The region
 * and the cancelable extra decide which close, tourist, register and agreement views are visible.
 */
package com.iflytek.clst.user.register

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.analysis.api.Analysis
import com.iflytek.clst.user.R
import com.iflytek.clst.user.databinding.UserRegisterForeignActivityBinding
import com.iflytek.debugkit.DebugOption
import com.iflytek.ksf.component.getString as getResString
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.DebugHelper
import com.iflytek.library_business.Env
import com.iflytek.library_business.PolicyActivity
import com.iflytek.library_business.Region
import com.iflytek.library_business.WebUrls
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.bindToEditText
import com.iflytek.library_business.extensions.bindToViewEnable
import com.iflytek.library_business.extensions.bindToViewFocus
import com.iflytek.library_business.extensions.bindToViewSelected
import com.iflytek.library_business.extensions.bindToViewVisible
import com.iflytek.library_business.extensions.clear
import com.iflytek.library_business.extensions.reverse
import com.iflytek.library_business.route.service.IUserEventService
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.utils.TextLinkHelper
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toastIfFail

class ForeignUserRegisterActivity : BaseActivity() {
  private val bindingView by lazy {
    UserRegisterForeignActivityBinding.inflate(layoutInflater)
  }

  /**
   * Built lazily with a factory that receives the intent extras, so the first access inside
   * initView creates it. It is added to the lifecycle only when it implements LifecycleObserver.
   */
  private val viewModel: RegisterForeignViewModel by lazy {
    ViewModelProvider(this, ViewModelFactory(intent.extras))
        .get(RegisterForeignViewModel::class.java)
        .also {
          if (it is LifecycleObserver) {
            lifecycle.addObserver(it)
          }
        }
  }
  /**
   * Defaults to true when the extra is absent. It shows the close icon and hides the tourist
   * entry, or the reverse when it is false.
   */
  private val cancelable: Boolean by lazy {
    intent.getBooleanExtra("KEY_CANCELABLE", true)
  }

  /**
   * Steps run in order: the status bar setup and showContent come first, then listeners and
   * bindings, then the visibility rules at the end. Later visibility assignments override earlier
   * ones.
   */
  override fun initView() {
    Analysis.logEvent("event_register_export")
    (ARouter.getInstance().build("/region_s/event_service").navigation() as? IUserEventService)?.logEvent(this, "event_login_export", LinkedHashMap())

    ImmersionBar.with(this)
        .titleBar(bindingView.topBar)
        .navigationBarColor(R.color.common_white)
        .statusBarDarkFont(true)
        .init()
    showContent(bindingView.root)

    bindingView.logoIv.setOnClickListener {
      DebugHelper.openDebug()
    }
    // Debug builds: long press picks a test account and fills in its password
    bindingView.logoIv.setOnLongClickListener {
      if (DebugOption.debuggable) {
        val isTest = AppConfigManager.getGateWay() == Env.Test
        val isDev = AppConfigManager.getGateWay() == Env.Dev

        val keys = mutableListOf<String>()
        // Builds 50 names, zero-padding indexes 0 to 9, so index 7 gives the prefix plus "07" and
        // index 12 gives the prefix plus "12".
        repeat(50) {
          val key = if (isTest || isDev) "dev_learner" else "prodqa0"
          keys.add(
              if (it <= 9) "${key}0$it" else "$key$it"
          )
        }

        val accounts = keys.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle("请选择你的账号")
            .setItems(accounts) { _, which ->
              viewModel.accountText.value = accounts[which]
              // Any gateway other than Test, Dev or Prod matches no branch, so only the account
              // field is filled.
              when {
                isTest || isDev -> {
                  viewModel.passwordText.value = "<TEST_PASSWORD>"
                }
                AppConfigManager.getGateWay() == Env.Prod -> {
                  viewModel.passwordText.value = "<PROD_PASSWORD>"
                }
              }
            }
            .create()
            .show()
      }
      // Returning true consumes the long press, so the logo's click action does not also run.
      true
    }

    // Tapping empty space drops focus from both fields and closes the keyboard.
    bindingView.root.onClick {
      clearFocusAndHideSoftInput()
    }
    setupInput()


    bindingView.closeIv.onClick {
      onBackPressed()
    }

    val msgContent = TextLinkHelper(getResString(R.string.user_read_remind_done))
    msgContent.addLink(
        linkText = getResString(R.string.user_agreement_item),
        individualListener = {
          PolicyActivity.start(this, WebUrls.UserAgreementType)
        }
    )
    msgContent.addLink(
        linkText = getResString(R.string.user_privacy_policy_item),
        individualListener = {
          PolicyActivity.start(this, WebUrls.UserPrivacyType)
        }
    )
    msgContent.toTextView(bindingView.msgTv)

    val msgContent2 = TextLinkHelper(getResString(R.string.user_read_remind_done2))
    msgContent2.addLink(
        linkText = getResString(R.string.user_child_protected_item),
        individualListener = {
          PolicyActivity.start(this, WebUrls.UserChildPrivacyProtectedType)
        }
    )
    msgContent2.toTextView(bindingView.msgTv2)


    // The submit button stays disabled until the view model reports that all required information
    // is filled.
    viewModel.infoAllFilled.bindToViewEnable(this, bindingView.loginBtn)

    viewModel.msgReadIt.bindToViewSelected(this, bindingView.readIv, true)
    viewModel.msgReadIt2.bindToViewSelected(this, bindingView.readIv2, true)

    // Each checkbox flips its own flag, and the selected state follows through the binding above.
    bindingView.readIv.onClick { viewModel.msgReadIt.reverse() }
    bindingView.readIv2.onClick { viewModel.msgReadIt2.reverse() }

    // Tourist entry: sets the tourist flag, logs out with false, opens main and closes this
    // screen.
    bindingView.touristTv.onClick {
      UserUtil.setTourist(true)
      UserUtil.logout(false)
      KRouter.goMain()
      finish()
    }
    bindingView.forgetPwdTv.onClick {
      KRouter.gotoForgetPwd()
    }

    bindingView.registerTv.onClick {
      (ARouter.getInstance().build("/region_s/event_service").navigation() as? IUserEventService)?.logEvent(this, "event_login_register_click", LinkedHashMap())
      KRouter.goRegister()
    }

    // The login button starts registration through startRegister, which checks the agreements
    // first.
    bindingView.loginBtn.onClick(2000) {
      startRegister()
    }
    bindingView.hbssIv.isVisible = false

    // Both entries are first shown, then the tourist entry is overwritten by !cancelable. For
    // example, cancelable true gives a visible close icon and a hidden tourist entry.
    bindingView.touristTv.isVisible = true
    bindingView.registerTv.isVisible = true

    bindingView.closeIv.isVisible = cancelable
    bindingView.touristTv.isVisible = !cancelable
    // JpHb hides both entries whatever cancelable says, because this check runs last.
    if (AppConfigManager.getRegion() == Region.JpHb) {
      bindingView.touristTv.isVisible = false
      bindingView.registerTv.isVisible = false
    }

    // Overseas regions pre-accept the second agreement and hide its row, so only the first flag
    // can block startRegister.
    if (AppConfigManager.getRegion().oversea) {
      viewModel.msgReadIt2.value = true
      bindingView.flow2.isVisible = false
    }


    if (AppConfigManager.getRegion() == Region.China) {
      bindingView.accountEt.setHint(R.string.user_hint_account_with_email)
    }

    // For overseas regions this hint replaces the layout default. The China check above applies a
    // different hint.
    if (AppConfigManager.getRegion().oversea) {
      bindingView.accountEt.setHint(getResString(R.string.user_hint_account_no_mobile))
    }
  }

  private fun startRegister() {
    // Only an explicit false blocks submission, so a null flag does not open the dialog.
    if (viewModel.msgReadIt.value == false || viewModel.msgReadIt2.value == false) {
      MaterialDialog(this).show {
        message(R.string.user_read_remind)
        // Accepting sets both flags and calls startRegister again, which now passes the check and
        // submits.
        positiveButton {
          viewModel.msgReadIt.value = true
          viewModel.msgReadIt2.value = true
          startRegister()
        }
        negativeButton { it.dismiss() }
      }
      return
    }

    clearFocusAndHideSoftInput()
    // register returns LiveData observed with this activity as owner. Each submission attaches a
    // new observer to the LiveData it returns.
    viewModel.register(this).observe(this, Observer {
      // Failures only show a toast, and the empty fail block leaves the screen as it is.
      it.toastIfFail()
      it.fail {}
      it.success {
        (ARouter.getInstance().build("/region_s/event_service").navigation() as? IUserEventService)?.logEvent(this, "event_register_success")
        Analysis.logEvent("register-success")
        // Clearing the tourist flag before going to main undoes any earlier tourist choice.
        UserUtil.setTourist(false)
        KRouter.goMain()
        finish()
      }
    })
  }

  /**
   * Focus is cleared from both fields before the soft keyboard is hidden.
   */
  private fun clearFocusAndHideSoftInput() {
    bindingView.passwordEt.clearFocus()
    bindingView.accountEt.clearFocus()
    KeyboardUtils.hideSoftInput(this)
  }

  private fun setupInput() {
    // Focus for each field is driven by view-model LiveData, so the view model can move focus
    // between account and password.
    viewModel.accountEtFocus.bindToViewFocus(
        owner = this,
        target = bindingView.accountEt,
    )

    viewModel.passwordEtFocus.bindToViewFocus(
        owner = this,
        target = bindingView.passwordEt
    )


    // account
    viewModel.accountText.bindToEditText(this, bindingView.accountEt)
    viewModel.accountClearEnable.bindToViewVisible(this, bindingView.clearAccountIcon)
    viewModel.passwordText.bindToEditText(this, bindingView.passwordEt)
    viewModel.passwordClearEnable.bindToViewVisible(this, bindingView.clearPwdIcon)
    // Each clear icon empties its LiveData. Its visibility follows accountClearEnable or
    // passwordClearEnable.
    bindingView.clearAccountIcon.onClick { viewModel.accountText.clear() }
    bindingView.clearPwdIcon.onClick { viewModel.passwordText.clear() }

    // Swaps the eye icon and the password field's transformation between shown and masked text.
    viewModel.plaintextEnable.observe(
        this,
        Observer {
          bindingView.passwordEt.apply {
            if (it) {
              bindingView.eyePwdIcon.setImageResource(R.drawable.bus_icon_eye_open)
              transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
              bindingView.eyePwdIcon.setImageResource(R.drawable.bus_icon_eye_close)
              transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end of the text after the transformation changes.
            setSelection(bindingView.passwordEt.text.toString().length)
          }
        }
    )
    bindingView.eyePwdIcon.onClick { viewModel.plaintextEnable.reverse() }
  }

  /**
   * No base top bar is used, because topBar from this layout is passed to ImmersionBar.
   */
  override fun showTopBar(): Boolean {
    return false
  }

  override fun keepScreenOn(): Boolean {
    return false
  }
}
