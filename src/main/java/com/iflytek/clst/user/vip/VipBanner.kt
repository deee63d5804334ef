/*
 * Banner data made of buyer comments and combos, plus user info that defaults to null and, being a
 * var, can be set after construction.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.ComboEntity
import com.iflytek.clst.user.CommEntity
import com.iflytek.clst.user.StudentInfoEntity

data class VipBanner(
    val buyers: List<CommEntity>,
    val combos: List<ComboEntity>,
    var userInfo: StudentInfoEntity? = null
)
