/*
 * Maps a buyer type code to one of three fixed buyer kinds, each paired with a string resource for
 * its name. For example, from("12") gives Buyer12, while null or an unknown code such as "3" falls
 * back to BuyerZs.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.R

sealed class FakeVipBuyerTypes(val type: String, val name: Int) {

  object BuyerZs : FakeVipBuyerTypes("zs", R.string.user_vip_name_zs)

  object Buyer1 : FakeVipBuyerTypes("1", R.string.user_vip_name_1)

  object Buyer12 : FakeVipBuyerTypes("12", R.string.user_vip_name_12)

  companion object {
    fun from(type: String?): FakeVipBuyerTypes {
      return when (type) {
        BuyerZs.type -> BuyerZs
        Buyer1.type -> Buyer1
        Buyer12.type -> Buyer12
        else -> BuyerZs
      }
    }
  }
}
