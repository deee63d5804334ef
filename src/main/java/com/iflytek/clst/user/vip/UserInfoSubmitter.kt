package com.iflytek.clst.user.vip

import com.iflytek.clst.user.StudentInfoEntity
import com.zfy.kadapter.KModel

internal class UserInfoSubmitter(private val user: StudentInfoEntity) : (ArrayList<KModel>) -> Unit {
    /**
     * An empty list is left unchanged; item 0 is replaced even when its data isn't a VipBanner.
     */
    override fun invoke(list: ArrayList<KModel>) {
        val u = user
        // Replace the banner model with a copy so the banner rebinds with the new user info
        list.getOrNull(0)?.copyNewOne()?.apply {
            (data as? VipBanner)?.userInfo = u
            postMsg("user_info")
            list[0] = this
        }
    }
}
