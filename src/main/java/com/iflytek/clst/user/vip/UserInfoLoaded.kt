/*
 * When user info arrives, hides the zs buy bar if the stored vip_member_type is ZsVip. It then
 * submits the user to the adapter data set through UserInfoSubmitter, which swaps in a copied
 * banner model.
 */
package com.iflytek.clst.user.vip

import android.view.View
import com.iflytek.clst.user.StudentInfoEntity
import com.iflytek.library_business.entity.VipTypes
import com.iflytek.library_business.storage.AppSettings
import com.zfy.kadapter.extensions.submit

internal class UserInfoLoaded(private val activity: VipActivity) : (StudentInfoEntity) -> Unit {
    override fun invoke(user: StudentInfoEntity) {
        if (VipTypes.from(AppSettings.vip_member_type) == VipTypes.ZsVip) {
            // INVISIBLE hides the bar but keeps its layout space.
            activity.bindingView.zsBuyCl.visibility = View.INVISIBLE
        }
        activity.viewModel.dataSet.submit(UserInfoSubmitter(user))
    }
}
