/*
 * Type option that sets spanSize to SpanSize.ALL for whichever item type it is applied to.
 */
package com.iflytek.clst.user.vip

import com.zfy.kadapter.SpanSize
import com.zfy.kadapter.TypeOptions

internal object AllSpanConfig : (TypeOptions) -> Unit {
    override fun invoke(config: TypeOptions) {
        config.spanSize = SpanSize.ALL
    }
}
