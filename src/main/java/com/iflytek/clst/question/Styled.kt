package com.iflytek.clst.question

import android.view.Gravity

/** The layout style of a body resource; [aligned] is a [StyledAligned] type. */
data class Styled(val aligned: Int = StyledAligned.Start.type) {
    val gravity: Int get() = StyledAligned.from(aligned).gravity
}

enum class StyledAligned(val type: Int, val gravity: Int) {
    Start(0, Gravity.START),
    Center(1, Gravity.CENTER_HORIZONTAL),
    End(2, Gravity.END);

    companion object {
        fun from(type: Int): StyledAligned = values().firstOrNull { it.type == type } ?: Start
    }
}

/** Which way body resources are drawn: following their [Styled] style, or plain. */
enum class UICategory {
    Styled,
    Plain
}
