package com.iflytek.ksf.view

/**
 * A framework page; T is the page itself.
 */
interface IKsfView<T> {
    val ctx: ViewCtx<T>

    /**
     * Closes the activity the page belongs to.
     */
    fun finishActivity() {
        ctx.activity.finish()
    }
}
