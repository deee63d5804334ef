/*
 * Wraps the user-account HTTP endpoints (captcha setup, login, registration, verification codes,
 * profile, password and wizard data) in suspend functions that return KResult. Each call gets a
 * UserApiService from RetrofitManager and runs the request inside callSafety, so the outcome
 * reaches callers as a KResult. Passwords are RSA-encrypted with one embedded public key before
 * they are sent, and overseas registration also encrypts the email and device id.
 * Captcha-protected calls need a GeeResultEntity, so setupGeeTest runs before login or
 * getVerifyCode. getUserInfo caches the fetched profile in UserUtil and is reused after token
 * checks and profile updates.
 */
package com.iflytek.clst.user

import android.app.Activity
import com.iflytek.clst.user.util.GeeTester
import com.iflytek.clst.component_main.api.WizardInfo
import com.iflytek.ksf.view.AppContext
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RespCode
import com.iflytek.library_business.net.RetrofitManager
import com.iflytek.library_business.net.kFail
import com.iflytek.library_business.net.kSuccess
import com.iflytek.library_business.utils.AppInfoUtils
import com.iflytek.library_business.utils.RsaUtil
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.utils.routeTo
import com.jeremyliao.liveeventbus.LiveEventBus

class UserRepository: BaseRepository() {
    /**
     * 提前加载极验
     */
    suspend fun setupGeeTest(activity: Activity):KResult<GeeResultEntity> {
        // The overseas region skips the remote captcha and returns a local result, so callers
        // still have a GeeResultEntity to pass to login or getVerifyCode.
        if (AppConfigManager.region.oversea){
            return kSuccess(GeeResultEntity.localGeeResult)
        }
        //极验相关
        val key = System.currentTimeMillis().toString()
        val geeResult = initGeeTest(key)
        if (geeResult is KResult.Error){
            return geeResult
        }else if (geeResult is KResult.Success){
            val geeEntity = geeResult.data
            // If GeeTester.init yields null, the plain kFail() below is returned. The kFail with
            // user_gee_failed is reached only when the result is neither Success nor Error.
            GeeTester.init(activity,geeEntity)?.let {
                it.key = key
                return kSuccess(it)
            }
            return kFail()
        }
        return kFail(R.string.user_gee_failed)
    }

    /**
     * 获取极验数据
     */
    suspend fun initGeeTest(key: String): KResult<GeeEntity> {
        val apiService = RetrofitManager.service(UserApiService::class.java, true)
        val param = GeeInitParam(key)
        // onResponse unwraps the response body, and callSafety wraps the whole request so its
        // outcome comes back as a KResult.
        return callSafety {
            apiService.initGeeTest(param).onResponse()
        }
    }

    /**
     * 登录接口
     * @param account 账号
     * @param password 明文密码
     */
    suspend fun login(account: String, password: String, geeResult: GeeResultEntity): KResult<String> {
        return callSafety {
            // Only the password is encrypted. The account, the captcha fields and the key from
            // setupGeeTest go as they are, together with the Android id and client name.
            val params = LoginParam(
                account,
                RsaUtil.encryptByPublicKey(
                    "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMD9vOY90kc4DiHSR2Vo/PncwVaeC2MdrfbHI8VJ6WFqYx/gtKq+1EeuqCAd0TPJHes9Jg7OS2TkOSYltRoNpjsCAwEAAQ==",
                    password
                ),
                geeResult.geetestChallenge, geeResult.geetestValidate,
                geeResult.geetestSeccode, geeResult.key,
                deviceCode = AppInfoUtils.getAndroidId(AppContext.application),//设备id
                clientName = AppInfoUtils.getClientName(AppContext.application)
            )
            val apiService =
                RetrofitManager.service(UserApiService::class.java, true)
            // The predicate passed to onResponse singles out NoNickName, NoAdult and NoBindMobile,
            // the same codes checkHasInfoNotComplete routes on. A login answered with one of them
            // is therefore kept apart from an ordinary failure.
            apiService.login(params).onResponse { it == RespCode.NoNickName || it == RespCode.NoAdult || it == RespCode.NoBindMobile }
        }
    }

    /**
     * 获取用户信息
     */
    suspend fun getStudentInfo(): KResult<StudentInfoEntity> {
        return callSafety {
            val apiService = RetrofitManager.service(UserApiService::class.java, true)
            apiService.getStudentInfo().onResponse()
        }
    }

    /**
     * 绑定手机
     */
    suspend fun bindUserMobile(
        mobile: String,
        bindCode: String
    ): KResult<Any> {
        return callSafety {
            val param = BindMobileParam(mobile, bindCode)
            val apiService = RetrofitManager.service(UserApiService::class.java, true)
            apiService.bindMobile(param).onResponse()
        }
    }

    /**
     * 验证邮箱
     */
    suspend fun verifyEmail(
        email: String,
        bindCode: String
    ): KResult<Any> {
        return callSafety {
            val apiService = RetrofitManager.service(UserApiService::class.java, true)
            apiService.verifyEmail(bindCode).onResponse()
        }
    }

    /**
     * 获取验证码
     * @param mode 邮箱/手机号
     * @param codeType 验证码类型
     * @param account 邮箱地址或者手机号
     * @param geeResult 验证码工具验证结果
     */
    suspend fun getVerifyCode(
        mode: String,
        codeType: String,
        account: String,
        geeResult: GeeResultEntity
    ): KResult<Any> {
        return callSafety {
            // tel and email are not set in the constructor. The branch below fills exactly one of
            // them.
            val param = SendCodeParam(
                geeResult.geetestChallenge, geeResult.geetestValidate,
                geeResult.geetestSeccode, geeResult.key, use = codeType
            )
            val apiService = RetrofitManager.service(UserApiService::class.java, true)
            // Any mode other than AccountMode.Mobile.type, including an unknown string, takes the
            // email branch and uses the email endpoint.
            if (mode == AccountMode.Mobile.type) {
                param.tel = account
                apiService.sendCodeUseMobile(param)
            } else {
                param.email = account
                apiService.sendCodeUseEmail(param)
            }.onResponse()
        }
    }

    /**
     * 注册
     */
    suspend fun register(
        accountMode: String,
        account: String,
        code: String,
        password: String
    ): KResult<String> {
        return callSafety {
            // The nulls are left for the branch below, which sets tel for Mobile mode and email
            // for any other mode.
            val param = RegisterParam(
                null, null, code,
                RsaUtil.encryptByPublicKey(
                    "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMD9vOY90kc4DiHSR2Vo/PncwVaeC2MdrfbHI8VJ6WFqYx/gtKq+1EeuqCAd0TPJHes9Jg7OS2TkOSYltRoNpjsCAwEAAQ==",
                    password
                ),
                null
            )
            val apiService = RetrofitManager.service(UserApiService::class.java, true)
            // Unlike login, the onResponse predicate here omits NoBindMobile, so only the nickname
            // and adult codes are singled out.
            if (accountMode == AccountMode.Mobile.type) {//手机号注册
                param.tel = account
                apiService.registerUseMobile(param)
            } else {
                param.email = account
                apiService.registerUseEmail(param)
            }.onResponse { it == RespCode.NoNickName || it == RespCode.NoAdult }
        }
    }

    /**
     * 海外注册
     */
    suspend fun registerForeign(email:String,password:String):KResult<String> {
        return callSafety {
            val apiService = RetrofitManager.service(UserApiService::class.java, true)
            // The email, the password and the Android id are each encrypted separately with the
            // same public key. No captcha result or verification code is sent.
            apiService.registerForeign(
                RsaUtil.encryptByPublicKey(
                    "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMD9vOY90kc4DiHSR2Vo/PncwVaeC2MdrfbHI8VJ6WFqYx/gtKq+1EeuqCAd0TPJHes9Jg7OS2TkOSYltRoNpjsCAwEAAQ==",
                    email
                ),
                RsaUtil.encryptByPublicKey(
                    "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMD9vOY90kc4DiHSR2Vo/PncwVaeC2MdrfbHI8VJ6WFqYx/gtKq+1EeuqCAd0TPJHes9Jg7OS2TkOSYltRoNpjsCAwEAAQ==",
                    password
                ),
                RsaUtil.encryptByPublicKey(
                    "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMD9vOY90kc4DiHSR2Vo/PncwVaeC2MdrfbHI8VJ6WFqYx/gtKq+1EeuqCAd0TPJHes9Jg7OS2TkOSYltRoNpjsCAwEAAQ==",
                    AppInfoUtils.getAndroidId()
                )
            ).onResponse { it == RespCode.NoNickName || it == RespCode.NoAdult }
        }
    }

    /**
     * 检测帐号是否注册
     */
    suspend fun checkAccountRegister(account: String): KResult<Boolean> {
        return callSafety {
            val param = AccountParam(account)
            val apiService = RetrofitManager.service(UserApiService::class.java, true)
            apiService.checkAccountRegister(param).onResponse()
        }
    }

    // 获取用户信息，并保存用户信息和会员信息
    suspend fun getUserInfo(): KResult<StudentInfoEntity> {
        val apiService = RetrofitManager.service(UserApiService::class.java, true)
        val result = callSafety {
            apiService.getStudentInfo().onResponse()
        }
        // Only on success is the profile cached; result is returned unchanged either way, so
        // callers see the same success or error.
        if (result is KResult.Success){
            val user = result.data.user
            val member = result.data.member_info
            UserUtil.setUserInfo(
                user.id, user.avatar, user.nickname,
                user.username, user.email, user.tel, user.email_auth_status
            )

            // member_info may be null. Then the VIP fields are not written and no KEY_VIP_STATUS
            // event is posted, so any VIP state cached earlier remains.
            if (member != null) {
                UserUtil.setVipInfo(
                    member.member_type,
                    member.member_expire_time,
                    member.b_c_user
                )
                // The event is posted after setVipInfo, so observers that reread the VIP values on
                // KEY_VIP_STATUS see the new ones.
                LiveEventBus.get<Any>("KEY_VIP_STATUS").post(NoneParamsMsgEvent)
            }
        }
        return result
    }

    /**
     * 检查是否登录，登录成功之后，服务器端返回信息不完整，
     * 需要完成信息，才能顺利继续
     */
    suspend fun checkHasInfoNotComplete(): KResult<Boolean> {
        // With no login there is nothing to complete, so the answer is success(false) and no
        // network call is made.
        if (!UserUtil.isLogin()) {
            return kSuccess( false)
        }
        val apiService = RetrofitManager.service(UserApiService::class.java, true)
        val result = callSafety {
            apiService.checkToken().onResponse()
        }
        // true is returned only when the token check succeeds. The result of getUserInfo is
        // ignored, so a failed profile refresh still yields true.
        if (result is KResult.Success) {
            // 获取用户信息
            getUserInfo()
        } else if (result is KResult.Error) {
            // Each incomplete-profile code routes to its completion page and returns
            // success(false). For example, NoNickName opens /user_a/set_nickname. Any other error
            // code also returns false but routes nowhere.
            when (result.code) {
                RespCode.NoAdult -> {
                    routeTo("/user_a/set_adult")
                    return kSuccess(false)
                }
                RespCode.NoNickName -> {
                    routeTo("/user_a/set_nickname")
                    return kSuccess(false)
                }
                RespCode.NoBindMobile->{
                    routeTo("/user_a/bind_mobile")
                    return kSuccess(false)
                }
                else -> {
                    return kSuccess(false)
                }
            }
        } else {
            return kSuccess(false)
        }
        return kSuccess(true)
    }

    // 更新年龄和昵称，为空的项不更新，更新成功后刷新用户信息
    suspend fun updateUserInfo(
        adult: String? = null,
        nickname: String? = null
    ): KResult<Any> {
        val apiService = RetrofitManager.service(UserApiService::class.java, true)
        val param = UpdateUserInfoParam()
        // Null or blank values stay unset in the param. For example, updateUserInfo(nickname =
        // "Tom") fills only nickname.
        if (!adult.isNullOrBlank()) {
            param.adult = adult
        }
        if (!nickname.isNullOrBlank()) {
            param.nickname = nickname
        }
        val result = callSafety {
            apiService.updateInfo(param).onResponse()
        }
        // The cache is refreshed only after a successful update, and the update's own result is
        // returned rather than the refresh's.
        if (result.isSuccess()) {
            getUserInfo()
        }
        return result
    }

    // 修改密码，旧密码，新密码
    suspend fun modifyPwd(old: String, newPwd: String): KResult<String> {
        val apiService = RetrofitManager.service(UserApiService::class.java, true)
        return callSafety {
            val param = ModifyPwdParam(old, newPwd)
            apiService.modifyPwd(param).onResponse()
        }
    }

    /**
     * 找回密码
     */
    suspend fun retrievePsw(
        accountMode: String,
        account: String,
        code: String,
        password: String
    ): KResult<String> {
        return callSafety {
            // It has the same shape as register: the branch below sets tel for Mobile mode and
            // email for any other mode, then posts to the matching retrieve endpoint.
            val param = RegisterParam(
                null, null, code,
                RsaUtil.encryptByPublicKey(
                    "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMD9vOY90kc4DiHSR2Vo/PncwVaeC2MdrfbHI8VJ6WFqYx/gtKq+1EeuqCAd0TPJHes9Jg7OS2TkOSYltRoNpjsCAwEAAQ==",
                    password
                ),
                null
            )
            val apiService = RetrofitManager.service(UserApiService::class.java, true)
            if (accountMode == AccountMode.Mobile.type) {//手机号
                param.tel = account
                apiService.retrievePwdTel(param)
            } else {
                param.email = account
                apiService.retrievePwdMail(param)
            }.onResponse()
        }
    }

    suspend fun getWizardInfo(): KResult<WizardInfo> {
        return callSafety {
            val apiService = RetrofitManager.service(UserApiService::class.java, true)
            // carryOutResponse is used here instead of onResponse; it is the only call in the
            // class that does so.
            apiService.getWizardInfo().carryOutResponse()
        }
    }
}
