/*
 * Backs the verification-code screen. It reads the account, account mode, code type and code from
 * the launch Bundle, masks the account for display, and exposes the typed code as LiveData from
 * which the clear-button and next-button states are derived. nextStep, bindUserMobile and
 * verifyEmail each return a liveData block that emits a parameter failure when required values are
 * missing, and otherwise emits the result of the matching UserRepository call.
 */
package com.iflytek.clst.user

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.iflytek.library_business.extensions.liveDataOf
import com.iflytek.library_business.extensions.liveDataOfMerge
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.kFail
import com.iflytek.library_business.utils.dataOrEmitIfError

/**
 * 验证码页面的 ViewModel
 *
 * @param bundle 页面启动参数
 */
class VerifyCodeViewModel(private val bundle: Bundle?) : ViewModel() {

    /**
     * Created on first use, so a ViewModel whose request methods are never called builds no
     * repository.
     */
    private val repository by lazy { UserRepository() }

    /** 账号 */
    private val account: String? by lazy { bundle?.getString("KEY_ACCOUNT") }

    /** 账号模式 [AccountMode] */
    private val accountMode: String? by lazy { bundle?.getString("KEY_ACCOUNT_MODE") }

    /** 验证码类型 */
    val codeType: String? by lazy { bundle?.getString("KEY_CODE_TYPE") }

    /** 验证码 */
    val verifyCode: String? by lazy { bundle?.getString("KEY_CODE") }

    /** 界面展示的账号 */
    val displayAccount: String? = calcDisplayAccount()

    /**
     * 验证码框当前输入内容
     *
     * 初始值为空串
     */
    val codeText = liveDataOf("")
    /** 验证码框是否聚焦(获焦或失焦), 初始值 false */
    val codeFocus = liveDataOf(false)

    /** 是否启用清空输入内容 (输入框有内容 && 已获焦) */
    val codeClearEnable: MutableLiveData<Boolean> =
        liveDataOfMerge(codeText, codeFocus) { text: String?, focus: Boolean? ->
            !text.isNullOrBlank() && focus ?: false
        }


    /** 是否启用下一步按钮 (输入框有内容) */
    val accountFilled: LiveData<Boolean> = Transformations.map(codeText) { !it.isBlank() }

    /**
     * 计算界面展示的账号信息
     *
     * 当账号模式为手机号时, 需将手机号中间的4位数字隐藏
     */
    private fun calcDisplayAccount(): String? {
        // A blank or null account gives "" rather than null. For a mobile account "13812345678",
        // replaceRange(3..6) replaces the four characters at indices 3 to 6, giving "138****5678".
        return when {
            // 无账号名称
            account.isNullOrBlank() -> ""
            // 账号模式手机号, 手动隐藏中间的4位数
            accountMode == AccountMode.Mobile.type -> account?.replaceRange(3..6, "****")
            // 其他情况
            else -> account
        }
    }

    /**
     * 点击下一步
     *
     * 获取指定账号的验证码
     *
     * @param activity [Activity]
     * @return [LiveData]
     */
    fun nextStep(activity: Activity): LiveData<KResult<Any>> = liveData {
        // codeType and accountMode are only checked here. They are then passed to the repository
        // together with account and the GeeTest result.
        if (accountMode == null || codeType == null || account == null) {
            // Emits a single failure carrying R.string.user_param_fail and skips the network
            // calls.
            return@liveData emit(kFail(R.string.user_param_fail))
        }

        // 初始化 GeeTest
        val geeTestEntity = repository.setupGeeTest(activity)
            .dataOrEmitIfError(this) ?: return@liveData

        // 获取验证码
        val resp = repository.getVerifyCode(accountMode!!, codeType!!, account!!, geeTestEntity)
        // The repository result is passed on to the observer unchanged.
        emit(resp)
    }

    /** 绑定用户手机 */
    fun bindUserMobile(): LiveData<KResult<Any>> = liveData {
        // codeText starts as "", so an empty code passes this check. Only a null value fails it.
        if (accountMode == null || codeType == null || account == null || codeText.value == null) {
            return@liveData emit(kFail(R.string.user_param_fail))
        }

        // 调用绑定手机号接口
        val resp = repository.bindUserMobile(account!!, codeText.value!!)
        // Sends whatever codeText holds when this method is called.
        emit(resp)
    }

    /** 验证邮箱 */
    fun verifyEmail(): LiveData<KResult<Any>> = liveData {
        // Uses the same parameter checks as bindUserMobile, although only account and the code are
        // sent.
        if (accountMode == null || codeType == null || account == null || codeText.value == null) {
            return@liveData emit(kFail(R.string.user_param_fail))
        }

        // 调用验证邮箱接口
        val resp = repository.verifyEmail(account!!, codeText.value!!)
        // Emits the verification result as returned by the repository.
        emit(resp)
    }

}
