/*
 * Lets the user say whether they are an adult and saves the answer. The view model's adultType
 * LiveData drives the selected state of two icon-label pairs. Each choice goes through setAdult,
 * which writes the value, calls updateInfo and, on success, chains CheckInfoCompleteHandler and
 * HomeRefreshObserver to refresh home and close the screen. The not-adult choice first needs
 * confirmation in a privacy dialog, while skipping counts as Adult.
 */
package com.iflytek.clst.user.info

import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.user.AdultType
import com.iflytek.clst.user.R
import com.iflytek.clst.user.databinding.UserSetAdultActivityBinding
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.utils.success

class UserSetAdultActivity : BaseActivity() {

    /**
     * Inflated on first access; showContent in initView is that first access, so the layout exists
     * before the observer and click listeners touch it.
     */
    private val viewBinding by lazy {
        UserSetAdultActivityBinding.inflate(layoutInflater)
    }

    /**
     * The lazy delegate runs the provider once, so the lifecycle observer is added only once. The
     * cast holds because the provider always requests UserCompleteInfoViewModel.
     */
    internal val viewModel by lazy {
        ActivityViewModelProvider(this).invoke() as UserCompleteInfoViewModel
    }

    override fun initView() {
        super.initView()
        ImmersionBar.with(this)
            .navigationBarColor(R.color.common_white)
            .statusBarDarkFont(true)
            .init()
        showContent(viewBinding.root)
        // Keeps both pairs in sync with the stored choice: None clears both, Adult selects the yes
        // pair, and NotAdult selects the no pair. A null emission leaves the current state.
        viewModel.adultType.observe(this, Observer {
            if (it != null) {
                if (it == AdultType.None) {
                    viewBinding.noAdultIv.isSelected = false
                    viewBinding.yesAdultIv.isSelected = false
                    viewBinding.notAdultTv.isSelected = false
                    viewBinding.adultTv.isSelected = false
                } else if (it == AdultType.Adult) {
                    viewBinding.noAdultIv.isSelected = false
                    viewBinding.yesAdultIv.isSelected = true
                    viewBinding.notAdultTv.isSelected = false
                    viewBinding.adultTv.isSelected = true
                } else if (it == AdultType.NotAdult) {
                    viewBinding.noAdultIv.isSelected = true
                    viewBinding.yesAdultIv.isSelected = false
                    viewBinding.notAdultTv.isSelected = true
                    viewBinding.adultTv.isSelected = false
                }
            }
        })
        // Not adult is not saved at once: the dialog must be confirmed, and cancelable(false)
        // means only one of its two buttons closes it.
        viewBinding.noAdultIv.onClick {
            // The title and message are picked by AppConfigManager region: China gets the Chinese
            // text, and every other region gets the English text.
            MaterialDialog(this)
                .title(text = if (AppConfigManager.getRegion() == Region.China)
                    "未成年人隐私协议"
                else
                    "Minor's Privacy")
                .message(text = if (AppConfigManager.getRegion() == Region.China)
                    "我们如何保护未成年人的个人信息\n示例公司非常重视对未成年人个人信息的保护。\n1. 示例公司根据国家相关法律法规的规定保护未成年人的个人信息。尽管当地法律和习俗对未成年人的定义不同，但我们将不满18周岁的任何人均视为未成年人。根据相关法律法规的规定，若您是未成年人，在注册、登录、使用e学中文产品与/或服务前，应事先由您监护人陪同阅读本政策并取得您的监护人的书面同意。若您是未成年人的监护人，当您对您所监护的未成年人的个人信息有相关疑问时，请通过第十条中所述的联系方式与我们联系。" +
                            "\n\n" +
                            "2. 对于可能涉及的不满14周岁的儿童个人信息，我们进一步采取以下措施予以保障：" +
                            "\n\n" +
                            "（1）对于收集到的儿童个人信息，我们除遵守本政策关于用户个人信息的约定外，还会秉持正当必要、知情同意、目的明确、安全保障、依法利用的原则，严格遵循《儿童个人信息网络保护规定》等法律法规的要求进行存储、使用、披露，且不会超过实现收集、使用目的所必须的期限，到期后我们会对儿童个人信息进行删除或匿名化处理。我们还会制定儿童个人信息保护的内部专门制度，指定专人负责儿童个人信息保护。" +
                            "\n\n" +
                            "（2）当您作为监护人为被监护的儿童选择使用e学中文相关服务时，我们可能需要向您收集被监护的儿童个人信息，用于向您履行相关服务之必要。在具体服务中需要向您收集儿童个人信息的，我们会事先取得您的授权同意，并告知您收集的目的和用途。如果您不提供前述信息，您将无法享受我们提供的相关服务。您作为监护人应当正确履行监护职责，保护儿童个人信息安全。若儿童本人需要注册或使用我们的产品与/或服务，您应正确引导并予以监护。" +
                            "\n\n" +
                            "（3）儿童或其监护人有权随时访问和更正儿童个人信息，还可以向我们提出更正和删除的请求。如您对儿童个人信息相关事宜有任何意见、建议或投诉、举报，请通过第十条所述方式联系我们，我们会根据您的要求删除相关数据。此外，如果我们发现在未事先获得可证实的父母同意的情况下收集了儿童的个人信息，也会设法尽快删除相关数据。"
                else
                    "The Services are not intended for minors as defined by applicable laws. We do not knowingly collect personal data via our Services from minors. We will only use or disclose minor information if (a) legally permissible; (b) the parent or other legal representative of the minor has provided consent; or (c) there are other legal grounds as per applicable data protection laws. If we accidentally collect a child's personal data without verified prior consent from the child's parents, we will attempt to delete the data as soon as possible. If you believe a minor has provided personal data to us without parental/legal guardian consent, please contact us.")
                .cancelable(false)
                .positiveButton(R.string.user_adult_dialog_confirm, click = NotAdultConfirmHandler(this))
                .negativeButton(R.string.user_adult_dialog_cancel, click = DismissDialogHandler)
                .show()
        }
        // Adult is saved immediately, with no dialog.
        viewBinding.yesAdultIv.onClick {
            setAdult(AdultType.Adult)
        }
        // Skipping records Adult, the same as tapping the yes icon.
        viewBinding.skipTv.onClick {
            setAdult(AdultType.Adult)
        }
    }

    override fun showTopBar(): Boolean {
        return false
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    // Back navigation is disabled until a choice has been made
    override fun onBackPressed() {
    }

    /**
     * Called by the yes icon, the skip text and the dialog's confirm handler. Setting the LiveData
     * first updates the selection UI before updateInfo runs. Each call adds a new observer to a
     * fresh updateInfo result.
     */
    fun setAdult(adultType: AdultType) {
        viewModel.adultType.value = adultType
        viewModel.updateInfo().observe(this, Observer {
            // Null emissions are ignored. Otherwise success is given CheckInfoCompleteHandler,
            // which rechecks completeness and, through HomeRefreshObserver, refreshes home and
            // finishes.
            if (it != null) {
                it.success(CheckInfoCompleteHandler(this))
            }
        })
    }

}
