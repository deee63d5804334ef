/*
 * Builds one TextView per option and styles them all from question.userAnswer, which is the only
 * place the selection is kept. bind creates the views and records each option with its view. A tap
 * goes through select, which writes the answer, calls refresh and then the callbacks. refresh
 * restyles every recorded view from the answer and the scene type. Taps and refresh only reach
 * views made by the last bind.
 */
package com.iflytek.clst.question.items.choice

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.iflytek.clst.question.BodyResource
import com.iflytek.clst.question.DisplayTypes
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.R
import com.iflytek.clst.question.SceneTypes
import com.iflytek.ksf.component.getColor

/**
 * The options of one choice question: shows them in a container and keeps the chosen one as the
 * question's answer (its key, or its text when it has none). While the question is answered the
 * options can be tapped; afterwards they show the key in green and a wrong choice in red. Every
 * change is passed to the callbacks (option, selected).
 */
class ChoiceOptionManager(private val question: QuestionEntity) {
    private val callbacks = mutableListOf<(BodyResource, Boolean) -> Unit>()
    private val views = mutableListOf<Pair<BodyResource, TextView>>()

    fun addCallback(callback: (option: BodyResource, selected: Boolean) -> Unit) {
        callbacks += callback
    }

    /**
     * This is the value stored as the answer: the key, or the content when the key is blank. For
     * example, key "" with content "apple" gives "apple". Two options with the same key would show
     * as chosen together.
     */
    fun keyOf(option: BodyResource): String = option.key.ifBlank { option.content }

    fun bind(container: ViewGroup) {
        // Clearing both the container and the list lets bind run again. Views from an earlier bind
        // are then no longer restyled.
        container.removeAllViews()
        views.clear()
        val ctx = container.context
        val dp = ctx.resources.displayMetrics.density
        question.options.forEach { option ->
            val tv = TextView(ctx)
            val card = option.displayType == DisplayTypes.WordCard
            // Word cards and options without a key show only the content. Other options read like
            // "A. apple".
            tv.text = if (card || option.key.isBlank()) option.content else "${option.key}. ${option.content}"
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tv.setTextColor(getColor(R.color.qu_text_primary))
            tv.gravity = if (card) Gravity.CENTER else Gravity.CENTER_VERTICAL
            val pad = (12 * dp).toInt()
            tv.setPadding(pad, pad, pad, pad)
            // Options fill the row in an ordinary container. In a FlexboxLayout, or as word cards,
            // they wrap to their text so several fit on one line.
            val width = if (card || container is FlexboxLayout) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            val lp = ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(0, (8 * dp).toInt(), (8 * dp).toInt(), 0)
            tv.layoutParams = lp
            tv.contentDescription = keyOf(option)
            tv.setOnClickListener { select(option) }
            container.addView(tv)
            views += option to tv
        }
        // Styles the new views from any answer the question already holds, for example when it is
        // shown for review.
        refresh()
    }

    private fun select(option: BodyResource) {
        // Taps do nothing outside the Answer scene. refresh also disables the views then.
        if (question.sceneType != SceneTypes.Answer) return
        val key = keyOf(option)
        // Tapping the chosen option again clears the answer to an empty string, and the callbacks
        // get selected = false. Tapping another option replaces the answer, so only one key is
        // ever held.
        val selected = question.userAnswer != key
        question.userAnswer = if (selected) key else ""
        refresh()
        callbacks.forEach { it(option, selected) }
    }

    private fun refresh() {
        val answering = question.sceneType == SceneTypes.Answer
        views.forEach { (option, tv) ->
            val key = keyOf(option)
            val chosen = question.userAnswer == key
            tv.isSelected = chosen
            tv.isEnabled = answering
            tv.setBackgroundResource(if (chosen) R.drawable.qu_shape_option_selected else R.drawable.qu_shape_option)
            // The order of these branches decides the colour. While answering, all text is
            // primary. Afterwards the key option is green even if it was not chosen, and a chosen
            // option that is not the key is red. A chosen key stays green because that branch
            // comes first. A blank key marks nothing green.
            val color = when {
                answering -> R.color.qu_text_primary
                question.answer.isNotBlank() && key == question.answer -> R.color.qu_right
                chosen -> R.color.qu_wrong
                else -> R.color.qu_text_primary
            }
            tv.setTextColor(getColor(color))
        }
    }
}
