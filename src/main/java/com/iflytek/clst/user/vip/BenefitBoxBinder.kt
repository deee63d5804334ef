/*
 * Fills a benefit comparison card for one list item. The root view keeps its first child and gets
 * a header row, then one inflated row for each benefit. Each row shows, in both the VIP column and
 * the user column, either a limit text or a check icon. The binder holds the activity only to
 * reach its layout inflater.
 */
package com.iflytek.clst.user.vip

import android.view.View
import android.view.ViewGroup

import com.iflytek.clst.user.databinding.UserVipItemBenefitBoxBinding
import com.iflytek.clst.user.databinding.UserVipItemBenefitDataBinding
import com.iflytek.clst.user.databinding.UserVipItemBenefitHeaderBinding
import com.zfy.kadapter.AdapterItem

class BenefitBoxBinder(private val owner: VipActivity) :
    (AdapterItem<BenefitBox, UserVipItemBenefitBoxBinding>) -> Unit {
    /**
     * Builds a header row, then one data row per benefit, inside the item's root, below its icon.
     */
    override fun invoke(bind: AdapterItem<BenefitBox, UserVipItemBenefitBoxBinding>) {
        val root = bind.binding.root as ViewGroup
        // The section icon stays first; rows of an earlier bind are replaced by this item's.
        root.removeViews(1, root.childCount - 1)
        UserVipItemBenefitHeaderBinding.inflate(owner.layoutInflater, root, true)
        bind.item.benefits.forEach {
            val dataBinding = UserVipItemBenefitDataBinding.inflate(owner.layoutInflater, root, true)
            dataBinding.categoryTv.text = it.name.text()
            // INVISIBLE, not GONE, keeps the hidden view's space, so the row's layout stays the
            // same whether the text or the icon shows.
            if (it.vipHasAllPermission) {
                dataBinding.vipPermissionTv.visibility = View.INVISIBLE
                dataBinding.vipPermissionIv.visibility = View.VISIBLE
            } else {
                dataBinding.vipPermissionTv.visibility = View.VISIBLE
                dataBinding.vipPermissionTv.text = it.vipPermission.text()
                dataBinding.vipPermissionIv.visibility = View.INVISIBLE
            }
            // The user column is decided on its own flag, apart from the VIP column.
            if (it.userHasAllPermission) {
                dataBinding.userPermissionTv.visibility = View.INVISIBLE
                dataBinding.userPermissionIv.visibility = View.VISIBLE
            } else {
                dataBinding.userPermissionTv.visibility = View.VISIBLE
                dataBinding.userPermissionTv.text = it.userPermission.text()
                dataBinding.userPermissionIv.visibility = View.INVISIBLE
            }
        }
    }
}
