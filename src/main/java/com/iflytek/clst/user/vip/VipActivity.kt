/*
 * Runs the VIP center screen: a two-column grid of typed items bound from viewModel.dataSet, a
 * bottom buy bar for the recommended combo, and the payment flow. Payment goes from
 * showPaymentSelectDialog to createOrderUseCombo (viewModel.createOrder), then to startPayAction
 * (IPayService.startPay), then to checkPayResult. The viewModel.payResult observer re-checks the
 * order once before handing success to OrderStateHandler. The fields isPaying, lastCheck and
 * payEntity carry state between these steps, which arrive through asynchronous callbacks.
 */
package com.iflytek.clst.user.vip

import android.text.Html
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.analysis.api.Analysis
import com.iflytek.clst.user.ComboEntity
import com.iflytek.clst.user.R
import com.iflytek.clst.user.databinding.UserVipActivityBinding
import com.iflytek.clst.user.databinding.UserVipItemBannerBinding
import com.iflytek.clst.user.databinding.UserVipItemBenefitBoxBinding
import com.iflytek.clst.user.databinding.UserVipItemCommentBoxBinding
import com.iflytek.clst.user.databinding.UserVipItemPart2Binding
import com.iflytek.clst.user.databinding.UserVipItemRobotBinding
import com.iflytek.clst.user.databinding.UserVipItemSchoolBinding
import com.iflytek.clst.user.databinding.UserVipItemSectionBinding
import com.iflytek.clst.user.databinding.UserVipItemSkillTool2Binding
import com.iflytek.clst.user.databinding.UserVipItemSkillToolBinding
import com.iflytek.ksf.component.gone
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.component.viewModelOf
import com.iflytek.ksf.component.visible
import com.iflytek.ksf.component.visibleOrGone
import com.iflytek.ksf.view.KsfActivity
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.OrderEntity
import com.iflytek.library_business.PayStateTypes
import com.iflytek.library_business.db.DBUtils
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.route.routeServiceOf
import com.iflytek.library_business.route.service.IPayService
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.zfy.kadapter.AdapterItem
import com.zfy.kadapter.extensions.gridLayoutManagerOf
import com.zfy.kadapter.extensions.setupAdapter
import kotlin.jvm.internal.Ref

class VipActivity : KsfActivity<UserVipActivityBinding>() {

    /**
     * Supplies the list data, the combo list, order and user-info requests, and the payResult
     * LiveData observed in initObserver.
     */
    val viewModel by viewModelOf<VipViewModel>()

    /**
     * Nullable route lookup; every use goes through ?., so initPay and startPay are skipped when
     * no service is found.
     */
    private val service by routeServiceOf<IPayService>("/region_s/pay_service")

    /**
     * Set true once an order request starts and cleared on order failure or when the pay SDK
     * callback arrives; while true, showPaymentSelectDialog returns at once, so repeated taps
     * cannot create a second order.
     */
    internal var isPaying = false
    /**
     * Reset to false after a successful SDK payment. The first successful payResult triggers one
     * more query and sets it true, and only a later success reaches OrderStateHandler.
     */
    internal var lastCheck = false
    /**
     * Last order passed to checkPayResult, kept so initObserver can repeat the query without the
     * original arguments.
     */
    internal var payEntity: OrderEntity? = null

    override fun onCreateViewBinding(inflater: LayoutInflater): UserVipActivityBinding {
        return UserVipActivityBinding.inflate(inflater)
    }

    /**
     * Shows the loading state first, then attaches the adapter, requests the VIP config and
     * finally starts observing payment results.
     */
    override fun setup() {
        Analysis.logEvent("event_vip_center_export")

        bindingView.stateView.showLoading()

        bindingView.backIv.onClick {
            finish()
        }
        // 随滚动渐显背景，滚动超过阈值后显示底部购买栏
        bindingView.contentRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Running total of dy since the listener was attached. After 250px of downward scroll
            // the background alpha is 0.5, and at 500px it reaches 1. Past 830px the buy bar
            // slides to translation 0; otherwise it is pushed down by 100dp.
            var scrollY = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY = scrollY.plus(dy)
                bindingView.bgView.alpha =  scrollY / 500f
                if(scrollY > 830) {
                    bindingView.zsBuyCl.animate().translationY(0f).setDuration(100L).start()
                } else {
                    bindingView.zsBuyCl.animate().translationY(dp2px(100)).setDuration(100L).start()
                }
            }
        })

        // Mutable holder shared with the banner binder, starting at -1 for no selection, so the
        // chosen combo index outlives individual bind calls.
        val selectComboIndex = Ref.IntRef().apply { element = -1 }
        setupAdapter {
            // section
            setup<Section, UserVipItemSectionBinding> {
                config(AllSpanConfig)
                bind(SectionBinder)
            }
            // banner
            setup<VipBanner, UserVipItemBannerBinding> {
                config(BannerSpanConfig)
                // 用户信息更新时刷新价格与顶部布局
                val bindOnUserUpdate: (AdapterItem<VipBanner, UserVipItemBannerBinding>) -> Unit = VipUserUpdateBind
                // A "user_info" message rebinds the banner through the same function that
                // VipBannerBind receives, keeping price and header in step with user data.
                bindOnMsg("user_info") { bindOnUserUpdate(it) }
                bind(VipBannerBind(bindOnUserUpdate, this@VipActivity, selectComboIndex))
            }
            // skill
            setup<SkillItem, UserVipItemSkillToolBinding> {
                config(VipSkillSpanConfig)
                bind(VipSkillBind)
            }
            // skill2
            setup<SkillItem2, UserVipItemSkillTool2Binding> {
                config(VipSkill2SpanConfig)
                bind(VipSkill2Bind)
            }
            // train
            setup<TrainItem, UserVipItemPart2Binding> {
                config(VipSkill3SpanConfig)
                bind(TrainItemBinder)
            }
            // robot
            setup<RobotItem, UserVipItemRobotBinding> {
                config(RobotSpanOptions)
                bind(RobotItemBinder)
            }
            // benefit
            setup<BenefitBox, UserVipItemBenefitBoxBinding> {
                config(BenefitSpanOptions)
                val benefitBoxBinder = BenefitBoxBinder(this@VipActivity)
                bind {
                    // Overseas builds swap the icon before the shared binder runs, so the binder's
                    // own work comes after the swap.
                    if (AppConfigManager.region.oversea) {
                        it.binding.benefitIcon.setImageResource(R.drawable.user_ic_vip_oversea_benefit)
                    }
                    benefitBoxBinder(it)
                }
            }
            // comment
            setup<CommentBox, UserVipItemCommentBoxBinding> {
                config(CommentSpanOptions)
                val commentBoxBinder = CommentBoxBinder(this@VipActivity)
                bind {
                    if (AppConfigManager.region.oversea) {
                        it.binding.commentIcon.setImageResource(R.drawable.user_ic_vip_oversea_comment)
                    }
                    commentBoxBinder(it)
                }
            }
            // school
            setup<SchoolItem, UserVipItemSchoolBinding> {
                config(SchoolSpanOptions)
                bind(SchoolItemBinder)
            }
            // Two columns; each type's span config decides how many of the two columns an item
            // takes.
            attachTo(viewModel.dataSet, bindingView.contentRv, gridLayoutManagerOf(ctx.activity, 2))
        }
        getVipConfig()
        initObserver()
    }

    /**
     * Ignored while a payment is in progress. Overseas builds skip the dialog and go straight to
     * Google Pay; otherwise the dialog dismisses itself before the order is created with the
     * chosen payment.
     */
    internal fun showPaymentSelectDialog(data: ComboEntity?) {

        if (isPaying) return
        Analysis.logEvent("event_textbook_touch_export", mapOf("combo_name" to (data?.combo_name ?: "")))
        if (AppConfigManager.region.oversea) { // 海外版本使用谷歌支付，跳过支付选择
            createOrderUseCombo(data, PayDialog.Payment.GooglePay)
            return
        }
        val payDialog = PayDialog { payment, dialog ->
            dialog.dismiss()
            createOrderUseCombo(data, payment)
        }
        payDialog.show(ctx.fragmentManager, "pay dialog")
    }

    private fun createOrderUseCombo(data: ComboEntity?, payment: PayDialog.Payment?) {
        // A missing combo code or payment shows the failure toast tagged "[0]" and logs an order
        // failure; isPaying is left unchanged because no request was made.
        if (data?.combo_code == null || payment == null) {
            toast(getString(R.string.user_pay_fail) + "[0]")
            Analysis.logEvent("event_vip_buy_type_click", mapOf("pay_result" to "fail", "pay_type" to (payment?.channel
                    ?: ""), "reason" to "order"))
            return
        }
        // Set before the request so taps made while the order is pending are dropped.
        isPaying = true
        viewModel.createOrder(data.combo_code, payment.channel)
                .observe(this@VipActivity) { result ->
                    result.success {
                        //转入支付流程
                        startPayAction(it, data.google_code ?: "", payment)
                    }
                    result.fail {
                        // 结束支付
                        isPaying = false
                        Analysis.logEvent("event_vip_buy_type_click",
                                mapOf("pay_result" to "fail", "pay_type" to payment.channel, "reason" to "order"))
                    }
                }
    }

    /**
     * The SDK callback clears isPaying for every outcome. Success here is not final, so lastCheck
     * is reset and the order is verified through checkPayResult.
     */
    fun startPayAction(entity: OrderEntity, skuCode: String? = "", payment: PayDialog.Payment) {
        service?.startPay(ctx.activity, entity, skuCode ?: "") { result, reason ->
            isPaying = false
            when (result) {
                PayStateTypes.Success -> {
                    // 支付成功，进行支付结果查询，此时支付结果并不确定
                    lastCheck = false
                    checkPayResult(entity)
                    Analysis.logEvent("event_vip_buy_type_click",
                            mapOf("pay_result" to "success", "pay_type" to payment.channel))
                }
                PayStateTypes.Cancel -> {
                    // 支付取消
                    toast(R.string.user_pay_cancel)
                    Analysis.logEvent("event_vip_buy_type_click",
                            mapOf("pay_result" to "cancel", "pay_type" to payment.channel))
                }
                PayStateTypes.Fail -> {
                    // 支付出错
                    toast(getString(R.string.user_pay_fail) + "[" + reason + "]")
                    Analysis.logEvent("event_vip_buy_type_click",
                            mapOf("pay_result" to "fail", "pay_type" to payment.channel, "reason" to "sdk" + reason))
                }
            }
        }

    }

    /**
     * Overseas orders need a locally stored purchase for the order_id; its data and signature are
     * copied into nonce_str and sign before verification. If no record exists, only a debug toast
     * is shown. Other regions verify the entity as received.
     */
    fun checkPayResult(entity: OrderEntity) {
        payEntity = entity
        if (AppConfigManager.region.oversea) {
            val purchases = DBUtils.queryPurchaseByOrderId(entity.order_id)
            if (purchases.isEmpty()) {
                debugToast("Error OrderId")
                return
            }
            val data = purchases.first()
            entity.nonce_str = data.data ?: ""
            entity.sign = data.signature ?: ""
            viewModel.checkPayResult(entity)
        } else {
            viewModel.checkPayResult(entity)
        }
    }

    companion object {

        /**
         * Evaluated once when the companion is initialised, from the region at that moment, and
         * used as the price prefix.
         */
        val MEMBER_PRICE_UNIT: String = if (AppConfigManager.region.oversea) "USD" else "CNY"

    }

    private fun getVipConfig() {
        viewModel.getVipConfig().observe(this) {
            // With a null or empty combo list the error state is shown and the background made
            // fully opaque, since there is no content to scroll under it.
            if (viewModel.getComboList().isNullOrEmpty()) { // 空列表
                bindingView.stateView.showError()
                bindingView.bgView.alpha = 1f
            } else {
                // 使用海外服务模块
                service?.initPay(this@VipActivity, viewModel.getComboList()?.map { it.google_code ?: "" }
                        ?: emptyList())
                viewModel.getComboList()?.let { comboEntityList ->
                    bindingView.zsBuyCl.visible()
                    // If no combo is flagged recommended, the observer returns here. The price
                    // labels, click handler, user-info request and hiding of the state view below
                    // are then skipped.
                    val data = comboEntityList.find { it.extra?.recommend ?: false } ?: return@observe

                    // For a price of 68 in a domestic build the button reads "CNY68/" followed by
                    // the tag name.
                    bindingView.recommendBuyBtn.text = MEMBER_PRICE_UNIT + data.price + "/" + getString(R.string.user_zs_tag_name)
                    // The original price is wrapped in <s> tags so it renders struck through, and
                    // it is shown only when hasOriginPrice is true.
                    bindingView.recommendOriginPriceTv.text = Html.fromHtml("<s>" + MEMBER_PRICE_UNIT + data.originPrice + "</s>")
                    bindingView.recommendOriginPriceTv.visibleOrGone(data.hasOriginPrice)
                    bindingView.zsBuyCl.onClick {
                        showPaymentSelectDialog(data)
                    }

                    // User info is requested only after combos are known, then the loading state
                    // is removed.
                    getUserInfo()
                    bindingView.stateView.gone()
                }
            }
        }
    }

    /**
     * Called after config loads and again after a payment failure. On success UserInfoLoaded
     * applies the data, and the whole adapter is refreshed so every item reflects it.
     */
    fun getUserInfo() {
        viewModel.getUserInfo().observe(this) { userInfo ->
            userInfo.success {
                UserInfoLoaded(this)(it)
                bindingView.contentRv.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun initObserver() {
        this.viewModel.payResult.observe(this) { result ->
            result.success {
                // The first success triggers a second query on the same order so a delayed result
                // is not missed. Because the flag is set right after that call, the next success
                // goes to OrderStateHandler.
                if (!this.lastCheck) {
                    // 再查询一次订单，避免漏单
                    payEntity?.let { checkPayResult(it) }
                    this.lastCheck = true
                } else {
                    debugToast("not in pay result page,please check pay result")
                    OrderStateHandler(this)(it)
                }
            }
            // On failure user info is reloaded first, since membership may still have changed, and
            // the error is then passed to PayErrorHandler.
            result.fail {
                // 重新刷新一次
                getUserInfo()
                PayErrorHandler(this)(it)
            }
        }
    }
}
