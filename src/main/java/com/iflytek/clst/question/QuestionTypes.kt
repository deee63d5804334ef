/*
 * Defines each question type the module can answer and how it is answered, as one QuestionType
 * value per QuestionSymbol. Each value pairs the symbol's code with its scoring options, the
 * dispatcher that keeps and marks answers, and, for types an answer screen can show, a fragment
 * factory. Callers reach these values only through from(). from() returns none for unknown codes,
 * and QuestionRouter and QuestionResourceHelper take that as "not answered here".
 */
package com.iflytek.clst.question

import com.iflytek.clst.question.items.choice.ChoiceQuestionFragment
import com.iflytek.clst.question.items.choice.QuestionGroupChoiceFragment
import com.iflytek.clst.question.items.open.OpenQuestionFragment
import com.iflytek.clst.question.items.speaking.SpeakingQuestionFragment

/** The question types of the question module, by [QuestionSymbol] code. */
object QuestionTypes {
    /**
     * none has no fragment, so its answerable is false and newFragment() throws.
     */
    val none = QuestionType(QuestionSymbol.Symbol_0_none, QuestionTypeOptions(), QuestionDispatcher())

    val choice = QuestionType(
        QuestionSymbol.Symbol_90_xz,
        QuestionTypeOptions(category = QuestionCategory.Choice, evaluateType = EvaluateTypes.Key),
        QuestionDispatcher(), fragment = { ChoiceQuestionFragment() }
    )

    /** Grammar blanks: a choice per blank, after the grammar explanation page. */
    val grammarBlank = QuestionType(
        QuestionSymbol.Symbol_21_tk,
        QuestionTypeOptions(category = QuestionCategory.Choice, evaluateType = EvaluateTypes.Key),
        QuestionDispatcher(), fragment = { ChoiceQuestionFragment() }
    )

    /**
     * group = true marks the children in questions as the answered units; getQuestionStatistic
     * scores such a question by its non-example children's mean.
     */
    val groupChoice = QuestionType(
        QuestionSymbol.Symbol_91_zxz,
        QuestionTypeOptions(group = true, category = QuestionCategory.Group, evaluateType = EvaluateTypes.Key),
        GroupQuestionDispatcher(), fragment = { QuestionGroupChoiceFragment.newInstance() }
    )

    /**
     * This type has no fragment, so pathOf returns null for its code, yet getExtractDir still
     * gives it a folder because it is not none.
     */
    val groupBlank = QuestionType(
        QuestionSymbol.Symbol_92_xzBlank,
        QuestionTypeOptions(category = QuestionCategory.GroupBlank, evaluateType = EvaluateTypes.Key),
        QuestionDispatcher()
    )

    val syllableEvaluate = QuestionType(
        QuestionSymbol.Symbol_95_ei,
        QuestionTypeOptions(category = QuestionCategory.Speaking, evaluateType = EvaluateTypes.AudioEvaluate),
        AudioEvaluateQuestionDispatcher(), fragment = { SpeakingQuestionFragment() }
    )

    val audioEvaluate = QuestionType(
        QuestionSymbol.Symbol_97_ek,
        QuestionTypeOptions(category = QuestionCategory.Speaking, evaluateType = EvaluateTypes.AudioEvaluate),
        AudioEvaluateQuestionDispatcher(), fragment = { SpeakingQuestionFragment() }
    )

    /**
     * This is a group type scored by speech evaluation, and it uses the same fragment as the
     * single spoken types.
     */
    val groupAudioEvaluate = QuestionType(
        QuestionSymbol.Symbol_107_et,
        QuestionTypeOptions(group = true, category = QuestionCategory.Group, evaluateType = EvaluateTypes.AudioEvaluate),
        GroupQuestionDispatcher(), fragment = { SpeakingQuestionFragment() }
    )

    /**
     * Teacher scoring means no key, so getQuestionStatistic never counts this type as correct.
     */
    val selfSetOpen = QuestionType(
        QuestionSymbol.Symbol_1001_selfSetOpen,
        QuestionTypeOptions(category = QuestionCategory.Open, evaluateType = EvaluateTypes.Teacher),
        OpenQuestionDispatcher(), fragment = { OpenQuestionFragment() }
    )

    /**
     * from() searches only this list, so a new type must also be added here to be found.
     */
    val all: List<QuestionType> = listOf(
        none, choice, grammarBlank, groupChoice, groupBlank, syllableEvaluate, audioEvaluate,
        groupAudioEvaluate, selfSetOpen
    )

    /**
     * For example, from(97) gives audioEvaluate, while from(3) (word cards) and from(null) give
     * none.
     */
    fun from(code: Int?): QuestionType = all.firstOrNull { it.symbol.code == code } ?: none
}
