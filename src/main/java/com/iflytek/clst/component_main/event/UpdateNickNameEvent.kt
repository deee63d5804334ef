/*
 * Carries a changed nickname as a mutable data-class event payload.
 */
package com.iflytek.clst.component_main.event

data class UpdateNickNameEvent(var nickname: String)
