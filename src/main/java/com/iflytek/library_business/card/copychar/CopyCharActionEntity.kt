/*
 * Pairs a character to display with a stroke-page command.
 */
package com.iflytek.library_business.card.copychar

data class CopyCharActionEntity(
    var action: StrokeAction = StrokeAction.NonAction,
    var char: String
)
