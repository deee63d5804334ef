/*
 * Shows a bottom-anchored dialog that lists the WxPay and AliPay rows, lets the user pick one, and
 * passes the pick to the confirm callback. One KSelectorComponent holds the selection: the row
 * binder reads it to mark the chosen row, row clicks write to it, and the confirm button reads it.
 * Before confirming, the chosen payment's app package must be found on the device. If it is not, a
 * toast is shown and the callback is not run.
 */
package com.iflytek.clst.user.vip

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.iflytek.clst.user.R
import com.iflytek.clst.user.databinding.UserPayDialogBinding
import com.iflytek.clst.user.databinding.UserPayDialogItemBinding
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.view.KsfDialogFragment
import com.iflytek.library_business.utils.toast
import com.liulishuo.okdownload.OkDownloadProvider
import com.zfy.kadapter.KSubTypeBind
import com.zfy.kadapter.component.KSelectorComponent
import com.zfy.kadapter.extensions.asModels
import com.zfy.kadapter.extensions.dataSetOf
import com.zfy.kadapter.extensions.linearLayoutManagerOf
import com.zfy.kadapter.extensions.setupAdapter
import com.zfy.kadapter.extensions.viewTypeOf

/**
 * Receives the selected payment, or null when nothing is selected, together with this dialog. The
 * dialog never dismisses itself on confirm, so the callback decides whether to close it.
 */
class PayDialog(
    val confirm: (payment: Payment?, dialog: PayDialog) -> Unit
) : KsfDialogFragment<UserPayDialogBinding>() {

    /**
     * The same view type tags the models below and the type binding registered in setup, which
     * links each row to its layout.
     */
    private val viewType = viewTypeOf()
    private val dataSet = dataSetOf(
        listOf(Payment.WxPay, Payment.AliPay).asModels(viewType)
    )

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): UserPayDialogBinding {
        return UserPayDialogBinding.inflate(inflater, container, false)
    }

    override fun setup() {

        // the first payment is selected by default
        val component = KSelectorComponent {
            // Index 0 is WxPay, the first entry in dataSet.
            selectIndex = 0
        }

        setupAdapter {
            val typeBind = KSubTypeBind<Payment, UserPayDialogItemBinding>(UserPayDialogItemBinding::class.java)
            typeBind.bind {
                binding.logoIv.setImageResource(item.icon)
                binding.titleTv.setText(item.name)
                // The row's selected look comes only from the component, so every bind shows its
                // current choice.
                binding.root.isSelected = component.isSelected(model)
            }
            typeBind.onClick {
                // Clicking a row makes its model the component's single current selection.
                component.select(model)
            }
            // The type binding and the component are registered before attaching to the data set
            // and RecyclerView.
            addTypeInternal(typeBind.build(), viewType)
            addComponent(component)
            attachTo(dataSet, bindingView.contentRv, linearLayoutManagerOf(context))
        }

        bindingView.confirmBtn.onClick {
            // The as? cast gives null when nothing is selected, and in that case the install check
            // is skipped.
            val payment = component.current()?.data as? Payment
            if (payment != null) {
                if (!payment.isInstalled()) {
                    // The dialog stays open and confirm is not called, so the user can pick
                    // another payment.
                    toast(payment.notInstallMsg)
                    return@onClick
                }
            }
            confirm(component.current()?.data as? Payment, this@PayDialog)
        }

        bindingView.closeIv.onClick {
            dismiss()
        }
    }

    /**
     * icon, name and notInstallMsg are resource ids. channel is the payment's code string, and
     * pkgName is the app package used by isInstalled.
     */
    sealed class Payment(
        val icon: Int,
        val name: Int,
        val channel: String,
        val pkgName: String,
        val notInstallMsg: Int
    ) {

        object WxPay : Payment(
            R.drawable.user_pay_wx,
            R.string.user_pay_wx,
            "wxpay",
            "com.tencent.mm",
            R.string.user_wx_not_install
        )

        object AliPay : Payment(
            R.drawable.user_pay_zfb,
            R.string.user_pay_zfb,
            "alipay",
            "com.eg.android.AlipayGphone",
            R.string.user_alipay_not_install
        )

        object GooglePay : Payment(
            0,
            0,
            "google_pay",
            "",
            R.string.user_alipay_not_install
        )

        /**
         * Asks the package manager, reached through OkDownloadProvider's context, for pkgName. A
         * NameNotFoundException maps to false, and any info returned maps to true.
         */
        fun isInstalled(): Boolean {
            val packageManager: PackageManager = OkDownloadProvider.context.packageManager
            var packageInfo: PackageInfo?
            try {
                packageInfo = packageManager.getPackageInfo(pkgName, 1)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                packageInfo = null
            }
            return packageInfo != null
        }
    }

    override fun setupWindow() {
        // Anchors the dialog window to the bottom of the screen.
        setDialogAttributes(-1, -2, Gravity.BOTTOM)
        setAnimationBottomToCenter()
    }
}
