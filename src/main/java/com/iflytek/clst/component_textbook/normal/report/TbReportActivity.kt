/*
 * Shows the result report after a question session as one RecyclerView: a statistics header, an
 * optional smart analysis and recommendation block, an optional teacher comment, and a
 * per-question answer breakdown. Data comes from the view model's questionList LiveData; each
 * emission registers row view types in setupAdapter and then fills the shared dataSet inside a
 * submit block. The same dataSet is also rewritten by two audio observers, one resetting stale
 * play flags and one forwarding player state to the playing row. The view model is created lazily
 * from the intent extras and is first touched in setup.
 */
package com.iflytek.clst.component_textbook.normal.report

import android.text.Html
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.databinding.TbReportActivityBinding
import com.iflytek.clst.component_textbook.databinding.TbReportItemAnalysisBinding
import com.iflytek.clst.component_textbook.databinding.TbReportItemRecommendBinding
import com.iflytek.clst.component_textbook.databinding.TbReportItemRecommendItemBinding
import com.iflytek.clst.component_textbook.databinding.TbSectionTitleBinding
import com.iflytek.clst.component_textbook.databinding.TbTeacherCommentBinding
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.subject.grammar.TBChooseTextWithGrammarActivity
import com.iflytek.clst.question.AdapterWidgets
import com.iflytek.clst.question.CommonRenderHelper
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.MockTypes
import com.iflytek.clst.question.QuestionController
import com.iflytek.clst.question.QuestionGroup
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionParser
import com.iflytek.clst.question.QuestionReportEntity
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.clst.question.QuestionSymbol
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.updateAnim
import com.iflytek.clst.question.evaluate.AnalysisResultDTO
import com.iflytek.clst.question.items.choice.QuestionUISetup
import com.iflytek.ksf.component.TypefaceKt
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.component.string
import com.iflytek.ksf.view.KsfActivity
import com.iflytek.library_business.api.Comment
import com.iflytek.library_business.extensions.immersion
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.media.AudioPlayManager
import com.iflytek.library_business.media.AudioState
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.ScoreTypes
import com.iflytek.library_business.utils.ViewModelFactory
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zfy.kadapter.KModel
import com.zfy.kadapter.KSubTypeBind
import com.zfy.kadapter.extensions.asModel
import com.zfy.kadapter.extensions.asModels
import com.zfy.kadapter.extensions.dataSetOf
import com.zfy.kadapter.extensions.linearLayoutManagerOf
import com.zfy.kadapter.extensions.setupAdapter
import com.zfy.kadapter.extensions.submit
import com.zfy.kadapter.extensions.viewTypeOf

class TbReportActivity : KsfActivity<TbReportActivityBinding>() {

    /**
     * Model list behind the main RecyclerView; the questionList observer fills it and both audio
     * observers change it, always through submit.
     */
    val dataSet = dataSetOf()
    /**
     * Passed to every row adapter through addExtra and to comment rendering; its player's state
     * feeds two observers, one for the play animation and one that clears stale play flags.
     */
    val controller: QuestionController = QuestionController(this@TbReportActivity).apply {
        player.state.observe(this@TbReportActivity) { updateAnim(player, it) }
        // On stop, end or pause, every row whose extra still reads "started" for
        // standardAudioState or recordAudioState is swapped via set for a copy with both keys set
        // to "none". Example: row 4 has recordAudioState "started" and playback ends, so row 4
        // becomes a new copy with both keys "none".
        player.state.observe(this@TbReportActivity) { state ->
            if (state == AudioState.Stoped
                || state == AudioState.Ended
                || state == AudioState.Paused
            ) {
                // reset the audio state of items that are still marked as playing
                this@TbReportActivity.dataSet.submit {
                    forEachIndexed { i, model ->
                        if (model.extra.getString("standardAudioState") == "started"
                            || model.extra.getString("recordAudioState") == "started"
                        ) {
                            // Reads index i again inside the submit block, so a missing row is
                            // skipped instead of throwing.
                            getOrNull(i)?.let {
                                val item = it.copyNewOne()
                                item.extra.putString("standardAudioState", "none")
                                item.extra.putString("recordAudioState", "none")
                                set(i, item)
                            }
                        }
                    }
                }
            } else if (state == AudioState.Started) {
            }
        }
    }
    /**
     * Lazy because intent.extras only exist once the activity is started; the factory builds the
     * model from those extras, and the model is put on the lifecycle only if it is a
     * LifecycleObserver.
     */
    val viewModel by lazy {
        val model = ViewModelProvider(this, ViewModelFactory(intent.extras)).get(TbReportViewModel::class.java)
        if (model is LifecycleObserver) {
            lifecycle.addObserver(model)
        }
        model
    }

    /**
     * Runs at construction, before setup. The global player's tag is matched to a row by id; a row
     * that is found gets "player_state_changed", and a missing row (index -1) is ignored.
     */
    init {
        AudioPlayManager.attach(this@TbReportActivity)
        AudioPlayManager.state.observe(this) { audioState ->
            val itemModel = AudioPlayManager.tag as? KModel
            val pos: Int = dataSet.indexOfFirst { itemModel?.id == it.id }
            if (pos >= 0) {
                dataSet.submit {
                    getOrNull(pos)?.let { it.postMsg("player_state_changed") }
                }
            }
        }
    }

    override fun onCreateViewBinding(inflater: LayoutInflater): TbReportActivityBinding {
        return TbReportActivityBinding.inflate(inflater)
    }

    /**
     * Posts the refresh event first, then sets up the top bar, then starts watching questionList,
     * which builds the list.
     */
    override fun setup() {
        LiveEventBus.get<NoneParamsMsgEvent>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)

        // topbar
        bindingView.topBar.run {
            immersion {
                titleBar(root)
            }
            // Practice and TextBook use the same title; any other logic type gets an empty title.
            topTitleTv.text = when (viewModel.logicType) {
                LogicTypes.Practice, LogicTypes.TextBook -> getString(R.string.tb_result_title_practice)
                LogicTypes.HomeWork -> getString(R.string.tb_result_title_homework)
                else -> ""
            }
            backIv.onClick {
                onBackPressed()
            }
            menuTv.text = getString(R.string.bus_result_button_repeat)
            // The repeat button stops here when routeToSpecialPage has opened a page; otherwise it
            // reopens the answer flow with a copy of the params that has fromAnswerPage cleared.
            menuTv.onClick {
                finishActivity()
                if (routeToSpecialPage()) return@onClick

                QuestionRouter.openAnswer(viewModel.params.copy(fromAnswerPage = false))
            }
            // Visible by default but hidden for homework or when fromLastAnswer is set; for
            // homework the questionList observer may show it again.
            menuTv.isVisible = true
            if (viewModel.logicType == LogicTypes.HomeWork || viewModel.params.fromLastAnswer) {
                menuTv.isVisible = false
            }
        }

        viewModel.questionList.observe(this) { questionList ->
            if (questionList.isEmpty()) {
                bindingView.stateView.isVisible = true
                bindingView.stateView.showError()
                return@observe
            }
            if (viewModel.logicType == LogicTypes.HomeWork) {
                val logData = viewModel.logData
                // Homework can be answered again only with log data present, remain_commit_count
                // above 0 and params not expired; for example, remain_commit_count 0 hides the
                // button.
                val canCommit = logData != null && logData.info.remain_commit_count > 0 && !(viewModel.params.isExpired)
                bindingView.topBar.menuTv.isVisible = canCommit
            }
            // Runs again on each questionList emission. Each custom row class gets a fresh view
            // type in classViewTypeRegistry, so a model of that class is drawn by the matching
            // binding; all types are registered before attachTo.
            setupAdapter {
                addExtra(controller)

                // header
                QuestionUISetup.setupStatisticHeader(this)

                // each item class gets its own view type and binding
                val sectionViewType = viewTypeOf()
                classViewTypeRegistry.put(SectionTitle::class.java, sectionViewType)
                val sectionBind = KSubTypeBind<SectionTitle, TbSectionTitleBinding>(TbSectionTitleBinding::class.java)
                sectionBind.bind {
                    binding.titleTv.text = item.title
                }
                addTypeInternal(sectionBind.build(), sectionViewType)

                val analysisViewType = viewTypeOf()
                classViewTypeRegistry.put(AnalysisItem::class.java, analysisViewType)
                val analysisBind = KSubTypeBind<AnalysisItem, TbReportItemAnalysisBinding>(TbReportItemAnalysisBinding::class.java)
                analysisBind.bind {
                    // Bold label followed by the sm entries joined with a full-width comma and a
                    // suffix; each line is hidden when its list is empty.
                    binding.titleSmTv.text = Html.fromHtml("<strong>${getString(R.string.bus_initial)}</strong>：${item.analysis.sm.joinToString("，")} ${
                        getString(
                            R.string.bus_read_bad_suffix
                        )
                    }")
                    binding.titleYmTv.text = Html.fromHtml("<strong>${getString(R.string.bus_vowel)}</strong>：${item.analysis.ym.joinToString("，")} ${getString(R.string.bus_read_bad_suffix)}")
                    binding.titleSmTv.isVisible = item.analysis.sm.isNotEmpty()
                    binding.titleYmTv.isVisible = item.analysis.ym.isNotEmpty()
                    // Rates below 0 are dropped, and the rest are sorted from lowest to highest so
                    // the weakest tone comes first. Example: 80, -1, 45.6, 90 gives TONE3 45,
                    // TONE1 80, TONE4 90, with toInt cutting 45.6 down to 45.
                    val toneList = listOf(
                        "TONE1" to item.analysis.tone1_correct_rate,
                        "TONE2" to item.analysis.tone2_correct_rate,
                        "TONE3" to item.analysis.tone3_correct_rate,
                        "TONE4" to item.analysis.tone4_correct_rate,
                    ).filterTo(mutableListOf()) {
                        it.second >= 0f
                    }
                    // Lists of zero or one entry are left as they are.
                    if (toneList.size > 1) {
                        toneList.sortBy { (_, rate) -> rate }
                    }
                    binding.titleToneTv.text = Html.fromHtml("<strong>${getString(R.string.bus_tone)}</strong>：${
                        toneList.joinToString(",") { (tone, rate) ->
                            toToneText(tone) + string(com.iflytek.library_business.R.string.bus_correct_percent, rate.toInt())
                        }
                    }")
                    binding.titleToneTv.isVisible = toneList.isNotEmpty()
                }
                addTypeInternal(analysisBind.build(), analysisViewType)

                val recommendViewType = viewTypeOf()
                classViewTypeRegistry.put(RecommendItem::class.java, recommendViewType)
                val recommendBind = KSubTypeBind<RecommendItem, TbReportItemRecommendBinding>(TbReportItemRecommendBinding::class.java)
                recommendBind.bind {
                    // Recommendation order is sm, then ym, then tones, then words. A tone is added
                    // only when its rate is under 60 and not exactly -1; the analysis row above
                    // drops every negative rate. Example: a tone2 rate of 50 adds "二声" with
                    // serverContent "2".
                    val words = mutableListOf<WordForRecommend>().also {
                        it.addAll(item.analysis.sm.map { word -> WordForRecommend(word, word, RecommendCategory.Sm) })
                        it.addAll(item.analysis.ym.map { word -> WordForRecommend(word, word, RecommendCategory.Ym) })
                        if (item.analysis.tone1_correct_rate < 60f && item.analysis.tone1_correct_rate != -1f) {
                            it.add(WordForRecommend("一声", "1", RecommendCategory.Tone))
                        }
                        if (item.analysis.tone2_correct_rate < 60f && item.analysis.tone2_correct_rate != -1f) {
                            it.add(WordForRecommend("二声", "2", RecommendCategory.Tone))
                        }
                        if (item.analysis.tone3_correct_rate < 60f && item.analysis.tone3_correct_rate != -1f) {
                            it.add(WordForRecommend("三声", "3", RecommendCategory.Tone))
                        }
                        if (item.analysis.tone4_correct_rate < 60f && item.analysis.tone4_correct_rate != -1f) {
                            it.add(WordForRecommend("四声", "4", RecommendCategory.Tone))
                        }
                        it.addAll(item.analysis.words.map { word -> WordForRecommend(word, word, RecommendCategory.Word) })
                    }
                    // With nothing to recommend, the list is hidden, the empty text is shown, and
                    // no inner adapter is built.
                    if (words.isEmpty()) {
                        binding.contentRv.isVisible = false
                        binding.emptyTv.isVisible = true
                        return@bind
                    }
                    binding.emptyTv.isVisible = false
                    // Each bind builds its own nested adapter and data set, laid out in wrapping
                    // flexbox rows so the chips flow across lines.
                    val innerDataSet = dataSetOf(words.asModels())
                    setupAdapter {
                        val wordViewType = viewTypeOf()
                        classViewTypeRegistry.put(WordForRecommend::class.java, wordViewType)
                        val wordBind = KSubTypeBind<WordForRecommend, TbReportItemRecommendItemBinding>(TbReportItemRecommendItemBinding::class.java)
                        wordBind.bind {
                            val tag = item.category.tagRes
                            // Only Sm and Ym chips switch to the pinyin typeface.
                            if (item.category == RecommendCategory.Sm || item.category == RecommendCategory.Ym) {
                                binding.contentTv.typeface = TypefaceKt.PINYIN
                            }
                            val content = item.content
                            binding.contentTv.text = content
                            binding.tagTv.text = getString(tag)
                        }
                        wordBind.onClick {
                            // Opens a SmartRecommend answer page using the chip's serverContent
                            // and its category's serverType as the module; for example, the
                            // third-tone chip sends "3" with module "tone".
                            val qp = QuestionParams(
                                logicType = LogicTypes.SmartRecommend.type,
                                sceneType = SceneTypes.Answer.type,
                                topTitle = getString(R.string.tb_smart_recommend),
                                mockType = MockTypes.HSK.type,
                                serverContent = item.serverContent,
                                module = item.category.serverType,
                                withScrollView = true
                            )
                            QuestionRouter.openAnswer(qp)
                        }
                        addTypeInternal(wordBind.build(), wordViewType)
                        attachTo(
                            innerDataSet,
                            binding.contentRv,
                            FlexboxLayoutManager(this@TbReportActivity, FlexDirection.ROW, FlexWrap.WRAP)
                        )
                    }
                }
                addTypeInternal(recommendBind.build(), recommendViewType)

                val commentViewType = viewTypeOf()
                classViewTypeRegistry.put(Comment::class.java, commentViewType)
                val commentBind = KSubTypeBind<Comment, TbTeacherCommentBinding>(TbTeacherCommentBinding::class.java)
                commentBind.bind {
                    // Comment rows are drawn by CommonRenderHelper using the shared controller,
                    // the same one the question rows get.
                    CommonRenderHelper(
                        controller,
                        this@TbReportActivity,
                        binding.root,
                    )
                        .setupQuestionComment(item)
                }
                addTypeInternal(commentBind.build(), commentViewType)

                // body
                AdapterWidgets.GroupAdapterWidget().invoke(this)
                QuestionParser.flatQuestions(questionList).forEach {
                    it.questionType.adapterWidget.invoke(this)
                }
                attachTo(dataSet, bindingView.contentRv, linearLayoutManagerOf(ctx.context))
            }

            // Statistics are computed from the list, but percentageScore is then overwritten with
            // the log's percent_score, or 0 when there is no log.
            val statistics = QuestionParser.getQuestionStatistic(questionList)
            statistics.percentageScore = viewModel.logData?.percent_score ?: 0f
            // Row order: statistics header, optional analysis block, optional teacher comment,
            // answer-detail title, then the question groups.
            dataSet.submit {
                add(statistics.asModel())

                // 智能分析
                val firstQuestion = questionList.firstOrNull()
                val questionType = firstQuestion?.questionType
                // The analysis and recommendation rows (four in all) appear only when the first
                // group's type is Symbol_97_ek and analysisResult is not null.
                if (questionType?.symbol == QuestionSymbol.Symbol_97_ek) {
                    viewModel.analysisResult?.let { sure ->
                        add(SectionTitle(getString(R.string.tb_smart_analysis)).asModel())
                        add(AnalysisItem(sure).asModel())
                        add(SectionTitle(getString(R.string.tb_smart_recommend)).asModel())
                        add(RecommendItem(sure).asModel())
                    }
                }

                // 老师点评
                viewModel.logData?.comment?.takeIf { it.isValid() }?.let {
                    add(SectionTitle(getString(R.string.tb_teacher_comment)).asModel())
                    add(it.asModel())
                }

                // 作答明细
                add(SectionTitle(getString(R.string.bus_str_question_answer)).asModel())
                questionList.forEach { group ->
                    add(QuestionGroup(group).asModel())
                    // Grouped types add the group header and then one report row per question,
                    // keyed by that question's symbol type. Other types add a single report row
                    // for the whole group, keyed by the group's symbol type. These types must
                    // match widgets registered above.
                    if (group.questionType.options.group) {
                        group.questions.forEach { question ->
                            val vt = question.questionType.symbol.type
                            add(QuestionReportEntity(question).asModel(vt))
                            if (question.questionType.isEvaluate()) {
                            }
                        }
                    } else {
                        val vt = group.questionType.symbol.type
                        add(QuestionReportEntity(group).asModel(vt))
                        if (group.questionType.isEvaluate()) {
                        }
                    }
                }
            }

            // The score sound plays only when the report was reached from the answer page;
            // ScoreTypes.from picks it from the percentage score.
            if (viewModel.params.fromAnswerPage) {
                FeedbackSoundPlayer.playSound(ScoreTypes.from(statistics.percentageScore).soundName, false)
            }
        }
    }

    /**
     * Returns true only when it has launched a separate page, which happens only for the
     * Symbol_21_tk question type code; the caller then skips the normal answer route.
     */
    private fun routeToSpecialPage(): Boolean {
        if (viewModel.params.questionTypeCode == QuestionSymbol.Symbol_21_tk.code) {
            // 语法选字
            TBChooseTextWithGrammarActivity.startActivity(this@TbReportActivity, generateTBJumpParams())
            return true
        }
        return false
    }

    /**
     * Builds jump params from the current params with the third argument fixed to false; a null
     * topTitle becomes an empty string.
     */
    private fun generateTBJumpParams(): TBCommonJumpParams {
        return viewModel.params.run {
            TBCommonJumpParams(
                this.resourceId,
                this.resourceCode,
                false,
                this.topTitle ?: "",
                isPractised = this.completed
            )
        }
    }

    /**
     * Turns the tone keys used by the analysis row into display names; any other key gives an
     * empty string.
     */
    private fun toToneText(tone: String): String {
        return when (tone) {
            "TONE1" -> getString(com.iflytek.library_business.R.string.bus_tone1)
            "TONE2" -> getString(com.iflytek.library_business.R.string.bus_tone2)
            "TONE3" -> getString(com.iflytek.library_business.R.string.bus_tone3)
            "TONE4" -> getString(com.iflytek.library_business.R.string.bus_tone4)
            else -> ""
        }
    }

    /**
     * Row payload types that the adapter maps to their bindings through classViewTypeRegistry.
     */
    data class SectionTitle(val title: String)
    data class AnalysisItem(val analysis: AnalysisResultDTO)
    data class RecommendItem(val analysis: AnalysisResultDTO)

    /**
     * tagRes is the label shown on a recommendation chip, and serverType is sent as the module
     * when the chip is tapped.
     */
    sealed class RecommendCategory(val tagRes: Int, val serverType: String) {
        object Sm : RecommendCategory(R.string.bus_initial, "initials")
        object Ym : RecommendCategory(R.string.bus_vowel, "finals")
        object Tone : RecommendCategory(R.string.bus_tone, "tone")
        object Word : RecommendCategory(R.string.tb_zcj, "word")
    }

    /**
     * content is shown on the chip and serverContent is sent to the server; they differ only for
     * tone chips, such as "三声" shown and "3" sent.
     */
    data class WordForRecommend(
        val content: String,
        val serverContent: String,
        val category: RecommendCategory
    )
}
