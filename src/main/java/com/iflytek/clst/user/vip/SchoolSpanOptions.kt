/*
 * Gives school items SpanSize.HALF, unlike the benefit, comment and robot types, which use ALL.
 */
package com.iflytek.clst.user.vip

import com.zfy.kadapter.SpanSize
import com.zfy.kadapter.TypeOptions

object SchoolSpanOptions : (TypeOptions) -> Unit {
    override fun invoke(config: TypeOptions) {
        config.spanSize = SpanSize.HALF
    }
}
