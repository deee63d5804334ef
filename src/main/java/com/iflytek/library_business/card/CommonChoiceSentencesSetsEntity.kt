package com.iflytek.library_business.card

/**
 * A page of a question set: a text ([textContent]) and its choice questions. Each question's options
 * carry the question's index as their questionId, so a pick finds its question; each question's
 * text is read into the pinyinContent that the card shows.
 */
class CommonChoiceSentencesSetsEntity(
    var questionDescription: String = "",
    var textContent: String = "",
    var questions: MutableList<CommonChoiceSentencesSetsQuestionEntity> = mutableListOf()
) : CommonBaseResourceEntity() {
    /** null until submitted, then whether every pick was right. */
    var isAnswerRight: Boolean? = null
    var answerRight: Boolean?
        @JvmName("answerRightValue") get() = isAnswerRight
        @JvmName("setAnswerRightValue") set(value) {
            isAnswerRight = value
        }

    init {
        questions.forEach { question ->
            question.pinyinContent = com.iflytek.library_business.helper.PinyinTextHelper.convert(question.textContent)
            question.options.forEach { it.questionId = question.index }
        }
    }
}

class CommonChoiceSentencesSetsEntityWrapper(var entity: MutableList<CommonChoiceSentencesSetsEntity> = mutableListOf()) : CommonCardWrapper()
