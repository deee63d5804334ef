/*
 * Commands for the stroke page, each holding its JavaScript; NonAction's script is empty.
 */
package com.iflytek.library_business.card.copychar

sealed class StrokeAction(val script: String = "") {

    object PlayAction : StrokeAction("javascript:animateCharacter()")

    object ClearAction : StrokeAction("javascript:resetView()")

    object NonAction : StrokeAction()
}
