/*
 * Shows a centred popup with a title, caller-supplied body text, two checkboxes and two buttons.
 * onCreate fills the views and turns every policy title in the texts into a link that opens
 * PolicyActivity. Callers set the button actions through the two setters. The positive button runs
 * its action on any tap. The negative button runs its action only when both checkboxes are
 * checked; otherwise it shows a toast in the language of AppConfigManager.region.
 */
package com.iflytek.clst.component_main.widget

import android.content.Context
import android.widget.CheckBox
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.iflytek.clst.component_main.R
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.PolicyActivity
import com.iflytek.library_business.Region
import com.iflytek.library_business.WebUrls
import com.iflytek.library_business.utils.TextLinkHelper
import com.lxj.xpopup.core.CenterPopupView

class UserInfoProtectDialog(
    context: Context,
    private val dialogTitle: String,
    private val dialogContent: String,
    private val positiveText: String,
    private val negativeText: String,
) : CenterPopupView(context) {

    /**
     * Starts as a no-op, so a tap before setPositiveClickEvent is called does nothing.
     */
    private var positiveClickEvent: () -> Unit = {}

    private var negativeClickEvent: () -> Unit = {}

    override fun getImplLayoutId(): Int {
        return R.layout.main_dialog_content
    }

    override fun onCreate() {
        super.onCreate()
        dialogContentBuilder()
        val readIv = findViewById<CheckBox>(R.id.read_iv)
        val readIv2 = findViewById<CheckBox>(R.id.read_iv2)
        findViewById<TextView>(R.id.dialogTitleTv).text = dialogTitle
        findViewById<TextView>(R.id.positiveTv).apply {
            text = positiveText
            onClick {
                positiveClickEvent()
            }
        }

        findViewById<TextView>(R.id.negativeTv).apply {
            text = negativeText
            onClick {
                // The checkboxes are tested in order, and each failed test returns early. A tap
                // therefore shows at most one toast, and negativeClickEvent runs only once both
                // checks pass.
                if (!readIv.isChecked) {
                    // The region is read at click time. Any region other than China or Ko gets the
                    // English message.
                    val msg = when (AppConfigManager.region) {
                        Region.China -> "请阅读并同意《用户协议》 和 《隐私政策》"
                        Region.Ko -> "<사용자 이용약관> 및 <개인정보 정책> 을 읽고 동의하십시오."
                        else -> "Please read and agree to the User Agreement and Privacy Policy"
                    }
                    ToastUtils.showShort(msg)
                    return@onClick
                }
                if (!readIv2.isChecked) {
                    val msg = when (AppConfigManager.region) {
                        Region.China -> "请阅读并同意《儿童隐私政策》"
                        Region.Ko -> "<아동 개인 정보 보호 동의> 을 읽고 동의해 주세요."
                        else -> "Please read and agree to the Children's Privacy Policy"
                    }
                    ToastUtils.showShort(msg)
                    return@onClick
                }
                negativeClickEvent()
            }
        }

    }

    private fun dialogContentBuilder() {

        // Holds one set of link registrations covering the policy titles in all three languages.
        // The same set is applied to each of the three texts below, so whichever language a text
        // uses, its titles get wired to the matching WebUrls type.
        val userChildPrivacyBuilder: TextLinkHelper.() -> Unit = {
            addLink("《儿童隐私政策》", onClick = {
                PolicyActivity.start(context, WebUrls.UserChildPrivacyProtectedType)
            })
            addLink("<아동 프라이버시 정책>", onClick = {
                PolicyActivity.start(context, WebUrls.UserChildPrivacyProtectedType)
            })
            addLink("Children's Privacy Policy", onClick = {
                PolicyActivity.start(context, WebUrls.UserChildPrivacyProtectedType)
            })

            addLink("<이용약관>", onClick = {
                PolicyActivity.start(context, WebUrls.UserAgreementType)
            })
            addLink("《用户协议》", onClick = {
                PolicyActivity.start(context, WebUrls.UserAgreementType)
            })
            addLink("《隐私政策》", onClick = {
                PolicyActivity.start(context, WebUrls.UserPrivacyType)
            })
            addLink("<프라이버시 정책>", onClick = {
                PolicyActivity.start(context, WebUrls.UserPrivacyType)
            })
            addLink("User Agreement", onClick = {
                PolicyActivity.start(context, WebUrls.UserAgreementType)
            })
            addLink("Privacy Policy", onClick = {
                PolicyActivity.start(context, WebUrls.UserPrivacyType)
            })
        }
        // The caller's dialogContent is rendered into dialogContentTv with the same link set. This
        // means policy titles written inside it also open PolicyActivity.
        TextLinkHelper(dialogContent)
            .also {
                userChildPrivacyBuilder(it)
            }
            .toTextView(findViewById(R.id.dialogContentTv))


        // For Ko, this gives "<이용약관>과<프라이버시 정책>". That string contains the registered titles
        // "<이용약관>" and "<프라이버시 정책>", which link to UserAgreementType and UserPrivacyType.
        val infoContent: String =
            when (AppConfigManager.region) {
                Region.China -> "《用户协议》 和 《隐私政策》"
                Region.Ko -> "<이용약관>과<프라이버시 정책>"
                else -> "User Agreement And Privacy Policy"
            }
        TextLinkHelper(infoContent)
            .also {
                userChildPrivacyBuilder(it)
            }
            .toTextView(findViewById(R.id.msg_tv))

        // Each region's string here is one of the registered child-privacy titles, so the whole
        // text in msg_tv2 links to UserChildPrivacyProtectedType.
        val childInfoContent: String = when (AppConfigManager.region) {
            Region.China -> "《儿童隐私政策》"
            Region.Ko -> "<아동 프라이버시 정책>"
            else -> "Children's Privacy Policy"
        }

        TextLinkHelper(childInfoContent)
            .also {
                userChildPrivacyBuilder(it)
            }
            .toTextView(findViewById(R.id.msg_tv2))
    }

    fun setPositiveClickEvent(action: () -> Unit) {
        positiveClickEvent = action
    }

    /**
     * The action given here runs only after both checkboxes are checked. Otherwise the click
     * handler shows a toast and returns.
     */
    fun setNegativeClickEvent(action: () -> Unit) {
        negativeClickEvent = action
    }
}
