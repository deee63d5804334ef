/*
 * Backs the password-reset account form. The account mode starts as Email for overseas regions and
 * Mobile otherwise. Typed text and focus feed derived flags for the clear button and for input
 * validity. A verification-code request first runs GeeTest setup, and each call returns a fresh
 * LiveData that starts its request once observed.
 */
package com.iflytek.clst.user

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.iflytek.clst.user.util.CheckUtil
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.extensions.liveDataOf
import com.iflytek.library_business.extensions.liveDataOfMerge
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.dataOrEmitIfError

class UserForgetPswViewModel : ViewModel() {
    private val userRepo by lazy { UserRepository() }
    val accountMode: MutableLiveData<AccountMode> =
        liveDataOf(if (AppConfigManager.region.oversea) AccountMode.Email else AccountMode.Mobile)
    var mobile: String = ""
    var email: String = ""
    val accountFocus = liveDataOf(false)
    val accountText = liveDataOf("")
    /**
     * The clear button shows only while the field holds non-blank text and has focus; elvis binds
     * tighter than &&, so a null focus counts as false.
     */
    val accountClearEnable = liveDataOfMerge(accountText, accountFocus) { text, focus ->
        !text.isNullOrBlank() && focus ?: false
    }
    /**
     * Validation uses the mode read at each text change, so switching accountMode alone leaves
     * this stale until the text changes again.
     */
    val accountFilled: LiveData<Boolean> = accountText.map { text ->
        if (accountMode.value == AccountMode.Mobile) CheckUtil.checkPhone(text)
        else CheckUtil.checkEmail(text)
    }

    fun getVerifyCodeWithGee(activity: FragmentActivity) =
        liveData<KResult<Any>> {
            val account = accountText.value ?: ""
            // Stop silently when the GeeTest setup yields no data; errors are emitted by the helper
            val geeResult = userRepo.setupGeeTest(activity).dataOrEmitIfError(this@liveData)
                ?: return@liveData
            // Sends the UpdatePassword code type; accountMode must stay non-null here or the !!
            // throws.
            emit(
                userRepo.getVerifyCode(
                    accountMode.value!!.type,
                    CodeTypes.UpdatePassword.type, account, geeResult
                )
            )
        }
}
