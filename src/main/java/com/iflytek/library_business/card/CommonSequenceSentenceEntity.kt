package com.iflytek.library_business.card

/*
 * Sequencing cards (choice filling): a sentence split into pieces, some of them blanks ("__"), and
 * the options to put into the blanks. Built by the modules' view models from `<code>.json`.
 */

/**
 * A piece of the sentence: [type] 2 fixed text, 0 an empty blank, 1 a blank filled with option
 * [answerPos] ([content] then holds its text). [position] is the piece's place in the sentence.
 */
class CommonFillingBlankQuestionEntity(
    var type: Int = 0,
    var content: String = "",
    index: Int = 0
) {
    var position: Int = index
    var answerPos: Int = -1
    var isSelected: Boolean = false
}

/**
 * An option: [id] its index in the resource, [position] its place in the resource's list (kept when
 * the options are shuffled), [questionPos] the blank it fills (-1 none).
 */
class CommonFillingBlankAnswerEntity(
    var id: Int = 0,
    var content: String = "",
    index: Int = 0,
    var correct: Boolean = false
) {
    var position: Int = index
    var isSelected: Boolean = false
    var questionPos: Int = -1
}

/**
 * One sentence to complete. [originQuestion] is the sentence as given ("__" for blanks), [answer]
 * the accepted sentence(s), several separated by "|": [answers] lists them.
 */
class CommonSequenceSentenceEntity(
    var questionDescription: String = "",
    questionAudio: String = "",
    var topic: String = "",
    var answer: String = "",
    questionList: List<CommonFillingBlankQuestionEntity> = emptyList(),
    answerList: List<CommonFillingBlankAnswerEntity> = emptyList()
) : CommonBaseResourceEntity() {
    var originQuestion: String = questionAudio
    var questions: List<CommonFillingBlankQuestionEntity> = questionList
    var options: List<CommonFillingBlankAnswerEntity> = answerList
    val answers: List<String>
        get() = answer.split('|').map { it.trim() }.filter { it.isNotEmpty() }
    var isAnswerRight: Boolean? = null
}

class CommonSequenceSentenceEntityWrapper(var entity: MutableList<CommonSequenceSentenceEntity> = mutableListOf()) : CommonCardWrapper()
