/*
 * Adjusts the banner to the membership type stored in `AppSettings`. Non-members get a hidden time
 * line. ZsVip members see a fixed time text and lose the combo list, policy text and buy button.
 * Vip members see their expiry date.
 */
package com.iflytek.clst.user.vip

import android.view.View
import com.iflytek.clst.user.R
import com.iflytek.clst.user.databinding.UserVipItemBannerBinding
import com.iflytek.ksf.component.string
import com.iflytek.library_business.entity.VipTypes
import com.iflytek.library_business.storage.AppSettings
import com.zfy.kadapter.AdapterItem
import java.text.SimpleDateFormat
import java.util.Locale

object VipUserUpdateBind : (AdapterItem<VipBanner, UserVipItemBannerBinding>) -> Unit {
    override fun invoke(self: AdapterItem<VipBanner, UserVipItemBannerBinding>) {
        // 会员处理
        when (VipTypes.from(AppSettings.vip_member_type)) {
            VipTypes.Not -> {
                // `INVISIBLE` keeps the line's space in the layout, unlike the `GONE` used for the
                // purchase views below.
                self.binding.vipTimeTv.visibility = View.INVISIBLE
            }

            VipTypes.ZsVip -> {
                self.binding.vipTimeTv.visibility = View.VISIBLE
                self.binding.vipTimeTv.setText(R.string.user_vip_time_zs)
                self.binding.pkgRv.visibility = View.GONE
                self.binding.policyMsgTv.visibility = View.GONE
                self.binding.buyBtn.visibility = View.GONE
            }

            VipTypes.Vip -> {
                self.binding.vipTimeTv.visibility = View.VISIBLE
                val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(AppSettings.vip_expire_time)
                self.binding.vipTimeTv.text = string(R.string.user_vip_time_normal, sdf)
            }
        }
    }

}
