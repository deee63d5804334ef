/*
 * Stateless helpers that turn a QuestionEntity into views. setup clears the body container, adds
 * one view per body resource through setupBody, then lets a ChoiceOptionManager bind the options.
 * setupExplain fills the explanation area, and setupStatisticHeader registers the report's score
 * row with an adapter. setup and setupExplain remove the container's old views first, so
 * re-rendering does not stack views. Every text view comes from the private text builder.
 */
package com.iflytek.clst.question.items.choice

import android.graphics.BitmapFactory
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.iflytek.clst.question.BodyResource
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionController
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.QuestionStatistic
import com.iflytek.clst.question.R
import com.iflytek.clst.question.ResourceTypes
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.UICategory
import com.iflytek.clst.question.databinding.QuReportStatisticBinding
import com.iflytek.ksf.component.getColor
import com.iflytek.ksf.component.getString
import com.iflytek.ksf.component.string
import com.zfy.kadapter.KAdapterSetup

/** Draws the parts of a question: explanation, body resources, options, report header. */
object QuestionUISetup {

    /** The explanation, once the question is no longer being answered. */
    fun setupExplain(
        question: QuestionEntity,
        container: ViewGroup,
        inflater: LayoutInflater,
        logicTypes: LogicTypes,
        controller: QuestionController,
    ) {
        container.removeAllViews()
        // The explanation appears only outside the Answer scene and only when it has text. So none
        // of it shows while the user is still answering.
        if (question.sceneType == SceneTypes.Answer || question.explain.isBlank()) return
        container.addView(text(container, getString(R.string.qu_explain) + ": " + question.explain, 14f, R.color.qu_text_secondary))
    }

    /** One body resource: text, a sentence, an image, or an audio the user can play. */
    fun setupBody(
        question: QuestionEntity,
        resource: BodyResource,
        inflater: LayoutInflater,
        container: ViewGroup,
        controller: QuestionController,
        sceneType: SceneTypes,
        uiCategory: UICategory,
    ) {
        val view: View = when (resource.resType) {
            // Audio is shown as a tappable play label. The player receives the resource content
            // together with this view.
            ResourceTypes.Audio -> text(container, "\u25B6 " + getString(R.string.qu_play), 16f, R.color.qu_state_primary).apply {
                contentDescription = getString(R.string.qu_play)
                setOnClickListener { controller.player.play(resource.content, this) }
            }
            ResourceTypes.Image -> ImageView(container.context).apply {
                // The content is read as a file path. If decoding returns null, the image simply
                // stays empty.
                BitmapFactory.decodeFile(resource.content)?.let { setImageBitmap(it) }
                adjustViewBounds = true
            }
            ResourceTypes.Phonetic, ResourceTypes.Syllable ->
                text(container, "", 20f, R.color.qu_text_primary).apply {
                    // Content containing '<' is parsed as HTML, such as the evaluation markup
                    // passed in by the speaking page, so its tags style the text. Other content is
                    // shown as it is.
                    text = if (resource.content.contains('<')) Html.fromHtml(resource.content) else resource.content
                }
            ResourceTypes.Text -> text(container, resource.content, 16f, R.color.qu_text_primary)
        }
        // A resource style's gravity is applied only to text views, and only in the Styled
        // category. Images keep their default placement.
        if (uiCategory == UICategory.Styled && view is TextView) {
            resource.style?.let { view.gravity = it.gravity }
        }
        container.addView(view)
    }

    /** A question's body and options, its answer kept by [optionManager]. */
    fun setup(
        question: QuestionEntity,
        inflater: LayoutInflater,
        body: ViewGroup,
        options: ViewGroup,
        optionManager: ChoiceOptionManager,
        controller: QuestionController,
    ) {
        body.removeAllViews()
        question.body.forEach { setupBody(question, it, inflater, body, controller, question.sceneType, UICategory.Styled) }
        // Bound after the body is drawn. bind clears its own container.
        optionManager.bind(options)
    }

    /** Report header rows: the score and, for questions marked against a key, the right count. */
    fun setupStatisticHeader(setup: KAdapterSetup) {
        setup.add<QuestionStatistic, QuReportStatisticBinding> {
            bind {
                // The score is truncated to an integer, so 87.6 shows as 87. The correct-count
                // line is hidden when showCorrect is false.
                binding.scoreTv.text = string(R.string.qu_score, item.percentageScore.toInt())
                binding.countTv.text = string(R.string.qu_correct_count, item.correctCount, item.questionCount)
                binding.countTv.visibility = if (item.showCorrect) View.VISIBLE else View.GONE
            }
        }
    }

    private fun text(container: ViewGroup, value: String, sp: Float, color: Int) = TextView(container.context).apply {
        text = value
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        setTextColor(getColor(color))
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // setPadding takes pixels, so this is 8 px above and below, not dp.
        setPadding(0, 8, 0, 8)
    }
}
