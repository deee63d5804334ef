/*
 * Registers report row types on a KAdapterSetup: each widget is a function that adds one binding
 * under a view type. The group widget takes a fresh view type and maps the QuestionGroup class to
 * it. The report widget uses its symbol's type and maps no class. Both look up a
 * QuestionController in the adapter's extras at bind time. Without a controller, the group body
 * stays empty and report audio taps do nothing.
 */
package com.iflytek.clst.question

import androidx.core.view.isVisible
import com.iflytek.clst.question.databinding.QuReportGroupBinding
import com.iflytek.clst.question.databinding.QuReportItemBinding
import com.iflytek.clst.question.items.choice.QuestionUISetup
import com.iflytek.ksf.component.getColor
import com.iflytek.ksf.component.getString
import com.iflytek.ksf.component.string
import com.zfy.kadapter.KAdapterSetup
import com.zfy.kadapter.KSubTypeBind
import com.zfy.kadapter.extensions.viewTypeOf

/**
 * How report rows are drawn: [GroupAdapterWidget] for [QuestionGroup] rows (title and body),
 * [ReportAdapterWidget] for the [QuestionReportEntity] rows of one question type, under the view
 * type of its symbol. A [QuestionController] added as an adapter extra plays their audio.
 */
object AdapterWidgets {

    /**
     * A fun interface over (KAdapterSetup) -> Unit, so applying a widget means calling it with the
     * setup.
     */
    fun interface AdapterWidget : (KAdapterSetup) -> Unit

    class GroupAdapterWidget : AdapterWidget {
        override fun invoke(setup: KAdapterSetup) {
            val vt = viewTypeOf()
            // Maps the class to the new view type so that QuestionGroup items bind through the
            // binding added below.
            setup.classViewTypeRegistry[QuestionGroup::class.java] = vt
            val bind = KSubTypeBind<QuestionGroup, QuReportGroupBinding>(QuReportGroupBinding::class.java)
            bind.bind {
                // a group's own title and body; a single question's title is on its report row,
                // so only its media is shown here
                val q = item.question
                // A question with sub-questions counts as a group, and only a group shows its
                // title and its text body.
                val group = q.questions.isNotEmpty()
                // A blank title falls back to the first text body item's content, or to "" when
                // there is none.
                val title = q.questionTitle.ifBlank { q.body.firstOrNull { it.resType == ResourceTypes.Text }?.content.orEmpty() }
                binding.titleTv.isVisible = group
                // For example, index 2 gives "2. title"; an index of 0 or less shows the title
                // with no number.
                binding.titleTv.text = if (q.index > 0) "${q.index}. $title" else title
                // Cleared on every bind because rows are recycled and body views are added again
                // below.
                binding.bodyContent.removeAllViews()
                val controller = adapter.extra(QuestionController::class.java) ?: return@bind
                val inflater = android.view.LayoutInflater.from(binding.root.context)
                // For a single question, text items are dropped because its report row already
                // shows the text; media items stay.
                q.body.filter { group || it.resType != ResourceTypes.Text }.forEach {
                    QuestionUISetup.setupBody(q, it, inflater, binding.bodyContent, controller, SceneTypes.Report, UICategory.Styled)
                }
            }
            setup.addTypeInternal(bind.build(), vt)
        }
    }

    class ReportAdapterWidget(private val symbol: QuestionSymbol) : AdapterWidget {
        override fun invoke(setup: KAdapterSetup) {
            val bind = KSubTypeBind<QuestionReportEntity, QuReportItemBinding>(QuReportItemBinding::class.java)
            bind.bind {
                val q = item.question
                val spoken = q.questionType.isAudioEvaluate
                binding.titleTv.text = when {
                    // A spoken question shows its body sentences joined by spaces, and any blank
                    // sentence falls back to its content.
                    spoken -> q.body.joinToString(" ") { it.sentence.ifBlank { it.content } }
                    q.questionTitle.isNotBlank() -> "${q.index}. ${q.questionTitle}"
                    else -> "${q.index}."
                }
                binding.answerTv.text = when {
                    q.skipped -> getString(R.string.qu_skipped)
                    spoken -> ""
                    q.answer.isNotBlank() -> string(R.string.qu_your_answer, q.userAnswer) + "  " + string(R.string.qu_right_answer, q.answer)
                    else -> string(R.string.qu_your_answer, q.userAnswer)
                }
                binding.scoreTv.text = string(R.string.qu_score, q.userScore.toInt())
                // toInt truncates, so a score of 59.5 shows as 59 in the wrong colour; 60 or more
                // uses the right colour.
                binding.scoreTv.setTextColor(getColor(if (q.userScore >= 60f) R.color.qu_right else R.color.qu_wrong))
                val audio = q.evaluateResource.userAudio
                binding.audioIv.isVisible = !audio.isNullOrBlank()
                // The listener is reset on every bind and plays this row's audio through the
                // controller's player; a null audio does nothing.
                binding.audioIv.setOnClickListener {
                    audio?.let { adapter.extra(QuestionController::class.java)?.player?.play(it, binding.audioIv) }
                }
            }
            setup.addTypeInternal(bind.build(), symbol.type)
        }
    }
}
