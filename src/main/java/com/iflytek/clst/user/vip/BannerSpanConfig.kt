/*
 * Sets spanSize to SpanSize.ALL, the same setting AllSpanConfig applies, for the type it
 * configures.
 */
package com.iflytek.clst.user.vip

import com.zfy.kadapter.SpanSize
import com.zfy.kadapter.TypeOptions

internal object BannerSpanConfig : (TypeOptions) -> Unit {
    override fun invoke(config: TypeOptions) {
        config.spanSize = SpanSize.ALL
    }
}
