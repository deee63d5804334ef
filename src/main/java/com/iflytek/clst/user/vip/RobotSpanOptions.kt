/*
 * Type option callback that gives the robot item type SpanSize.ALL.
 */
package com.iflytek.clst.user.vip

import com.zfy.kadapter.SpanSize
import com.zfy.kadapter.TypeOptions

object RobotSpanOptions : (TypeOptions) -> Unit {
    override fun invoke(config: TypeOptions) {
        config.spanSize = SpanSize.ALL
    }
}
