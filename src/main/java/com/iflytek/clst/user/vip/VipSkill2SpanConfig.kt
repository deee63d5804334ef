/*
 * Gives this item type `SpanSize.ALL`, so it spans the full row.
 */
package com.iflytek.clst.user.vip

import com.zfy.kadapter.SpanSize
import com.zfy.kadapter.TypeOptions

object VipSkill2SpanConfig : (TypeOptions) -> Unit {
    override fun invoke(self: TypeOptions) {
        self.spanSize = SpanSize.ALL
    }
}
