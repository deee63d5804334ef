/*
 * Shows a run's report in one RecyclerView. When the view model's questions arrive, the adapter is
 * set up with widgets for the statistic header, for groups and for every flattened question's
 * type. The data set is then filled with the statistic, followed by each group header and its
 * answer rows. The QuestionController goes to the adapter as an extra, and its player state drives
 * the playback animation.
 */
package com.iflytek.clst.question.ui

import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.question.AdapterWidgets
import com.iflytek.clst.question.QuestionController
import com.iflytek.clst.question.QuestionGroup
import com.iflytek.clst.question.QuestionParser
import com.iflytek.clst.question.QuestionReportEntity
import com.iflytek.clst.question.R
import com.iflytek.clst.question.databinding.QuReportActivityBinding
import com.iflytek.clst.question.items.choice.QuestionUISetup
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.view.KsfActivity
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.utils.ScoreTypes
import com.iflytek.library_business.utils.ViewModelFactory
import com.zfy.kadapter.extensions.asModel
import com.zfy.kadapter.extensions.dataSetOf
import com.zfy.kadapter.extensions.linearLayoutManagerOf
import com.zfy.kadapter.extensions.setupAdapter
import com.zfy.kadapter.extensions.submit

/** "/question_a/report": the score and every answer of a paper run or recommended practice. */
class QuestionReportActivity : KsfActivity<QuReportActivityBinding>() {
    private val dataSet = dataSetOf()
    private val controller by lazy { QuestionController(this) }
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(intent.extras)).get(QuestionReportViewModel::class.java)
    }

    override fun onCreateViewBinding(inflater: LayoutInflater) = QuReportActivityBinding.inflate(inflater)

    override fun setup() {
        bindingView.topBar.topTitleTv.text = viewModel.params.topTitle ?: getString(R.string.qu_report_title)
        bindingView.topBar.backIv.onClick { finish() }
        bindingView.topBar.menuTv.isVisible = false
        controller.player.state.observe(this) { controller.player.updateAnim(it) }
        viewModel.questionList.observe(this) { list ->
            if (list.isEmpty()) {
                bindingView.stateTv.isVisible = true
                return@observe
            }
            setupAdapter {
                addExtra(controller)
                QuestionUISetup.setupStatisticHeader(this)
                AdapterWidgets.GroupAdapterWidget()(this)
                // Every question type in the flattened list, children included, registers its row
                // widget here.
                QuestionParser.flatQuestions(list).forEach { it.questionType.adapterWidget(this) }
                attachTo(dataSet, bindingView.contentRv, linearLayoutManagerOf(this@QuestionReportActivity))
            }
            // The view model sets statistic just before it emits a non-empty list. If it is null,
            // nothing is added.
            val statistic = viewModel.statistic ?: return@observe
            dataSet.submit {
                add(statistic.asModel())
                list.forEach { group ->
                    add(QuestionGroup(group).asModel())
                    // Group types list their non-example children as rows, each using its own
                    // type's symbol as the view type. Any other question is a single row itself.
                    val rows = if (group.questionType.options.group) group.questions.filter { !it.example } else listOf(group)
                    rows.forEach { add(QuestionReportEntity(it).asModel(it.questionType.symbol.type)) }
                }
            }
            // The score band's feedback sound plays only when the report is reached straight from
            // answering, not when it is reopened.
            if (viewModel.params.fromAnswerPage) {
                FeedbackSoundPlayer.playSound(ScoreTypes.from(statistic.percentageScore).soundName, false)
            }
        }
    }
}
