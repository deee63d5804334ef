/*
 * Binds the VIP banner item. It first runs the injected user-update binder, then fills the
 * scrolling buyer notice, the policy text with its tappable tag, a horizontal single-select combo
 * list, the policy checkbox and the buy button. The chosen combo index lives in the shared
 * `selectComboIndex` ref, where -1 means no choice yet, so a rebind restores the user's choice.
 * Tapping a combo updates both the selector and that ref. The buy button passes the selector's
 * current combo to the payment dialog only after the view model reports the policy as checked.
 */
package com.iflytek.clst.user.vip

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.user.ComboEntity
import com.iflytek.clst.user.R
import com.iflytek.clst.user.databinding.UserVipItemBannerBinding
import com.iflytek.clst.user.databinding.UserVipItemComboBinding
import com.iflytek.ksf.component.getString
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.component.string
import com.iflytek.ksf.component.toast
import com.iflytek.library_business.route.service.IUserEventService
import com.iflytek.library_business.utils.TextLinkHelper
import com.zfy.kadapter.AdapterItem
import com.zfy.kadapter.KSubTypeBind
import com.zfy.kadapter.SelectorTypes
import com.zfy.kadapter.component.KSelectorComponent
import com.zfy.kadapter.extensions.asModels
import com.zfy.kadapter.extensions.dataSetOf
import com.zfy.kadapter.extensions.linearLayoutManagerOf
import com.zfy.kadapter.extensions.setupAdapter
import com.zfy.kadapter.extensions.viewTypeOf
import kotlin.jvm.internal.Ref

class VipBannerBind(
    private val bindOnUserUpdate: (AdapterItem<VipBanner, UserVipItemBannerBinding>) -> Unit,
    private val activity: VipActivity,
    private val selectComboIndex: Ref.IntRef
) : (AdapterItem<VipBanner, UserVipItemBannerBinding>) -> Unit {
    override fun invoke(self: AdapterItem<VipBanner, UserVipItemBannerBinding>) {
        // Runs before the rest of this bind, so visibility changes from the user-update binder are
        // applied first.
        bindOnUserUpdate.invoke(self)
        self.binding.noticeTv.setDataList(self.item.buyers.map {
            val buyType = FakeVipBuyerTypes.from(it.type)
            string(
                R.string.user_somebody_by_something,
                it.name,
                getString(buyType.name)
            )
        })
        self.binding.noticeTv.startScroll(2 * 1000)

        // 协议
        val policy = getString(R.string.user_vip_policy_tag)
        // The tag is put into the message and then linked by the same text, so only that substring
        // opens `VipPolicyLinkAction`.
        val helper = TextLinkHelper(string(R.string.user_vip_policy_msg, policy))
        helper.addLink(policy) { VipPolicyLinkAction(activity).invoke() }
        helper.toTextView(self.binding.policyMsgTv)

        // 套餐
        val dataList = dataSetOf(self.item.combos.asModels())
        // Gives the first combo whose extra is marked recommended; a null extra counts as not
        // recommended. For example, with flags [false, true, true] this gives 1, and with none
        // marked it gives -1.
        val recommendIndex = self.item.combos.indexOfFirst {
            it.extra?.recommend ?: false
        }
        // 未选择过套餐时默认选中推荐套餐
        val selector = KSelectorComponent(SelectorTypes.Single) {
            // Only a -1 ref takes the recommended index. If no combo is recommended, the ref stays
            // -1 and the next bind tries again. After a click, the stored position wins.
            selectIndex = if (selectComboIndex.element == -1) {
                selectComboIndex.element = recommendIndex
                selectComboIndex.element
            } else {
                selectComboIndex.element
            }
        }
        setupAdapter {
            // 为ComboEntity注册类型
            val comboObject = viewTypeOf()
            // Maps the `ComboEntity` class to a new view type, so the combo models in `dataList`
            // render with `comboBind`.
            classViewTypeRegistry[ComboEntity::class.java] = comboObject

            // 注册VipComboBind
            val comboBind = KSubTypeBind<ComboEntity, UserVipItemComboBinding>(UserVipItemComboBinding::class.java)
            comboBind.bind(VipComboBind(selector))
            comboBind.onClick {
                // Recording the position in the ref lets a later bind preselect this combo instead
                // of the recommended one.
                selector.select(model)
                selectComboIndex.element = position
            }
            addTypeInternal(comboBind.build(), comboObject)
            // 添加Compoent
            addComponent(selector)
            attachTo(dataList, self.binding.pkgRv, linearLayoutManagerOf(activity.ctx.activity, RecyclerView.HORIZONTAL))
        }

        // The checkbox state is stored in the view model, which is where the buy click checks it.
        self.binding.vipCb.setOnCheckedChangeListener { _, isChecked ->
            activity.viewModel.setVipPolicyChecked(isChecked)
        }

        self.binding.buyBtn.onClick(1200) {
            if (!activity.viewModel.getPolicyChecked()) {
                // Blocks the purchase with a toast that names the policy tag.
                toast(string(R.string.user_vip_policy_remind, policy))
                return@onClick
            }
            (ARouter.getInstance().build("/region_s/event_service").navigation() as? IUserEventService)
                ?.logEvent(
                    activity.ctx.activity,
                    "event_vip_buy_click",
                    mutableMapOf()
                )
            // When nothing is selected, or the data is not a `ComboEntity`, the dialog receives
            // null.
            activity.showPaymentSelectDialog(selector.current()?.data as? ComboEntity?)
        }
    }
}
