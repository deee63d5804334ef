/*
 * Loads a school image into the item's image view from the configured S3 resource prefix joined to
 * the school's content path, with no separator added.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.databinding.UserVipItemSchoolBinding
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.utils.setImageUrl
import com.zfy.kadapter.AdapterItem

object SchoolItemBinder : (AdapterItem<SchoolItem, UserVipItemSchoolBinding>) -> Unit {
    override fun invoke(bind: AdapterItem<SchoolItem, UserVipItemSchoolBinding>) {
        bind.binding.contentIv.setImageUrl(
            AppConfigManager.config.s3ResPrefixUrl + bind.item.school.content
        )
    }
}
