package com.iflytek.clst.question

/** How a question type answers: one per child ([group]), its [category] and how it is scored. */
class QuestionTypeOptions(
    val group: Boolean = false,
    val category: QuestionCategory = QuestionCategory.None,
    val evaluateType: EvaluateTypes = EvaluateTypes.None,
)

/**
 * A question type of the question module: its [symbol], [options], the [converter] that reads it
 * from a resource, the [dispatcher] that keeps and marks its answers, the [adapterWidget] that
 * draws it in a report and the [fragment] that lets it be answered.
 */
class QuestionType(
    val symbol: QuestionSymbol,
    val options: QuestionTypeOptions,
    val dispatcher: QuestionDispatcher,
    val adapterWidget: AdapterWidgets.AdapterWidget = AdapterWidgets.ReportAdapterWidget(symbol),
    val converter: QuestionConverter = QuestionConverters.defaultQuestionConverter,
    private val fragment: (() -> KQuestionItemFragment)? = null,
) {
    /** Answered by speaking, scored by the speech evaluation. */
    val isAudioEvaluate: Boolean get() = options.evaluateType == EvaluateTypes.AudioEvaluate

    fun isEvaluate(): Boolean = isAudioEvaluate

    /** Whether an answer screen can show this type. */
    val answerable: Boolean get() = fragment != null

    fun newFragment(): KQuestionItemFragment =
        fragment?.invoke() ?: throw IllegalStateException("$symbol cannot be answered here")

    override fun toString() = "QuestionType($symbol)"
}
