/*
 * Declares the user component's activity routes and the argument bundle for the third-party-login
 * email completion screen. LoginParams is written to a Parcel as four strings in a fixed order,
 * and its Creator reads them back in that same order. The component reports its name as "user".
 */
package com.iflytek.clst.user

import android.os.Parcel
import android.os.Parcelable
import com.iflytek.clst.user.login.KoUserLoginActivity
import com.iflytek.clst.user.login.ThirdLoginCompleteEmailActivity
import com.iflytek.clst.user.login.UserLoginActivity
import com.iflytek.clst.user.logoff.LogoffConfirmActivity
import com.iflytek.clst.user.logoff.LogoffRemindActivity
import com.iflytek.ksf.component.AppRouter
import com.iflytek.ksf.component.IRouteMap
import com.iflytek.ksf.component.RouteArgs

/**
 * 登陆组件 路由
 */
object RouteMap : IRouteMap {

    /**
     * This is the only route typed to carry arguments, and those arguments are LoginParams.
     */
    val thirdLoginActivity: AppRouter.ActivityRoute<ThirdLoginCompleteEmailActivity, LoginParams> =
        AppRouter.ActivityRoute(ThirdLoginCompleteEmailActivity::class.java, "")
    val userLoginActivity =
        AppRouter.ActivityRouteNoArgs(UserLoginActivity::class.java, "")

    val koUserLoginActivity =
        AppRouter.ActivityRouteNoArgs(KoUserLoginActivity::class.java, "")

    val logoffRemindActivity =
        AppRouter.ActivityRouteNoArgs(LogoffRemindActivity::class.java, "/user/logoff/remind")

    val logoffConfirmActivity =
        AppRouter.ActivityRouteNoArgs(LogoffConfirmActivity::class.java, "/user/logoff/confirm")

    data class LoginParams(
        val email: String,
        val openId: String,
        val type: String,
        val apiToken: String
    ) : RouteArgs {

        // The write order must match createFromParcel's read order. A null string written here
        // would make the matching `!!` throw on read.
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(email)
            out.writeString(openId)
            out.writeString(type)
            out.writeString(apiToken)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<LoginParams> = Creator()
        }

        class Creator : Parcelable.Creator<LoginParams> {

            /**
             * Reads the strings in constructor order: email, openId, type, apiToken.
             */
            override fun createFromParcel(parcel: Parcel): LoginParams = LoginParams(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
            )

            override fun newArray(size: Int): Array<LoginParams?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
    }

    /**
     * Adds nothing beyond the interface's default registration.
     */
    override fun register() {
        super.register()
    }

    override fun componentName(): String = "user"
}
