/*
 * Turns a third-party sign-in result into an app login or a registration, then navigates. onSign
 * toasts on cancel or failure; on success ThirdLoginViewModel logs in with the provider id. An
 * existing user with a token is logged in and sent to the main page. Other users go to the
 * third-party login page with the provider details. In the Ko region, login and register first
 * mark the user as adult and wait for the profile update.
 */
package com.iflytek.clst.user.login

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.analysis.api.Analysis
import com.iflytek.clst.user.AdultType
import com.iflytek.clst.user.R
import com.iflytek.clst.user.RouteMap
import com.iflytek.clst.user.info.UserCompleteInfoViewModel
import com.iflytek.ksf.component.AppRouter
import com.iflytek.ksf.component.getString
import com.iflytek.ksf.component.toast
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.route.service.IUserEventService
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.signin.api.SignInResult
import com.iflytek.signin.api.SignInTypes
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * For Ko-region users this model is required, because their login and register flows reach the
 * main page only from its updateInfo observer.
 */
class ThirdLoginView constructor(
    private val thirdLoginViewModel: ThirdLoginViewModel,
    val activity: FragmentActivity,
    val userCompleteInfoViewModel: UserCompleteInfoViewModel? = null
) {

    private fun checkAndStartMainPage() {
        if (AppConfigManager.region == Region.JpHb) {
            openMain()
        } else {
            openMain()
        }
    }

    /**
     * Posts ON_MAIN_REFRESH, opens the main page through KRouter, then finishes the hosting
     * activity so it leaves the back stack.
     */
    private fun openMain() {
        LiveEventBus.get<Any>("ON_MAIN_REFRESH").post(NoneParamsMsgEvent)
        KRouter.goMain()
        activity.finish()
    }

    fun onSign(result: SignInResult, types: SignInTypes) {
        // Cancel appends "[cancel]" to the failure text, and Failure appends its message and code,
        // so code 7 ends in "[7]". Other result types do nothing.
        when (result) {
            is SignInResult.Success -> {
                signSuccess(result, types)
            }

            is SignInResult.Cancel -> {
                toast(getString(R.string.user_login_fail) + "[cancel]")
            }

            is SignInResult.Failure -> {
                toast(getString(R.string.user_login_fail) + result.message + "[${result.code}]")
            }

            else -> {}
        }

    }

    private fun signSuccess(result: SignInResult.Success, types: SignInTypes) {
        thirdLoginViewModel.login(result.info.id, types.type).awaitAsync(activity.lifecycleScope) {
            onSuccess {
                // Both conditions are needed: if user_exist is true but the token is null or
                // blank, the user still goes to the third-party login page.
                if (it.user_exist && !it.token.isNullOrBlank()) {
                    (ARouter.getInstance()
                        .build("/region_s/event_service")
                        .navigation() as? IUserEventService)?.logEvent(
                        activity,
                        "event_login_login_success",
                        mutableMapOf()
                    )
                    Analysis.logEvent("login-success")
                    UserUtil.login(it.token)
                    // Ko users are set to Adult, and the main page opens only when the updateInfo
                    // result is observed with this activity as owner.
                    if (AppConfigManager.region == Region.Ko) {
                        userCompleteInfoViewModel?.setAdultType(AdultType.Adult)
                        userCompleteInfoViewModel?.updateInfo()?.observe(activity) {
                            checkAndStartMainPage()
                        }
                    } else {
                        checkAndStartMainPage()
                    }
                } else {
                    // Unknown or incomplete account: continue on the third-party login page
                    (RouteMap.thirdLoginActivity as AppRouter.ActivityRoute).navigate(
                        RouteMap.LoginParams(
                            result.info.email,
                            result.info.id,
                            types.type,
                            result.info.token
                        )
                    )
                }
            }
            onFailure {
                // Request failures show the error message with the fixed marker [-101] and do not
                // navigate.
                toast(getString(R.string.user_login_fail) + it.message + "[-101]")
            }
        }
    }

    fun register() {
        // Unlike login, success here stores the secret key and logs in without checking user_exist
        // or the token.
        thirdLoginViewModel.register().awaitAsync(activity.lifecycleScope) {
            onSuccess {
                SharedPreferenceStorage.secretKey = it.secret_key
                UserUtil.login(it.token)
                if (AppConfigManager.region == Region.Ko) {
                    userCompleteInfoViewModel?.setAdultType(AdultType.Adult)
                    userCompleteInfoViewModel?.updateInfo()?.observe(activity) {
                        registerGoMain()
                    }
                } else {
                    registerGoMain()
                }
            }
        }
    }

    /**
     * Clears tourist status and logs register success to the optional event service and Analysis.
     * It then repeats openMain's refresh, navigation and finish steps.
     */
    internal fun registerGoMain() {
        UserUtil.setTourist(false)
        (ARouter.getInstance()
            .build("/region_s/event_service")
            .navigation() as? IUserEventService)?.logEvent(
            activity,
            "event_register_success"
        )
        Analysis.logEvent("register-success")
        LiveEventBus.get<Any>("ON_MAIN_REFRESH").post(NoneParamsMsgEvent)
        KRouter.goMain()
        activity.finish()
    }
}
