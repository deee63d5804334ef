package com.iflytek.library_business.card

import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity

/*
 * The ordering cards (order words into the blanks of a sentence, order sentences): pieces shown
 * with pinyin, options with a letter ([CommonYXFillingBlankOptionEntity.flag]) and the accepted
 * orders. Built by the modules' view models from `<code>.json`.
 */

/**
 * A piece of the sentence: [type] 2 fixed text, 0 an empty blank, 1 a blank filled with option
 * [answerPos], 3 / 4 checked right / wrong. [content] is the piece with pinyin, [textContent] as
 * given in the resource, [flag] the letter of the option put in.
 */
class CommonYXFillingBlankQuestionEntity(
    var type: Int = 0,
    text: CommonPinyinContentEntity = CommonPinyinContentEntity(),
    var textContent: String? = "",
    var position: Int = 0
) {
    var content: CommonPinyinContentEntity = text
    var answerPos: Int = -1
    var flag: String = ""
    var isSelected: Boolean = false
}

/**
 * An option: [id] (and [index]) its index in the resource, which the accepted orders name;
 * [position] its place in the resource's list (kept when shuffled); [content] with pinyin,
 * [textContent] as given; [flag] its letter; [type] 3 / 4 once checked right / wrong.
 */
class CommonYXFillingBlankOptionEntity(
    var id: Int = 0,
    text: CommonPinyinContentEntity = CommonPinyinContentEntity(),
    originText: String = "",
    var flag: String = "",
    var position: Int = 0
) {
    var content: CommonPinyinContentEntity = text
    var textContent: String = originText
    var index: Int = id
    var isSelected: Boolean = false
    var selected: Boolean
        @JvmName("selectedValue") get() = isSelected
        @JvmName("setSelectedValue") set(value) {
            isSelected = value
        }
    var questionPos: Int = -1
    var type: Int = 0
}

/**
 * One item to order. [answers] (constructor) are the accepted orders as the options' indexes
 * ("2,0,1"); [correctAnswers] the accepted answers with pinyin (the property [answers]);
 * [correctPinyinAnswers] the accepted orders as letters ([answerFlags]).
 */
class CommonYXSequenceWordEntity(
    originText: String = "",
    pinyinText: String = "",
    answers: List<String> = emptyList(),
    correctAnswers: List<CommonPinyinContentEntity> = emptyList(),
    correctPinyinAnswers: List<List<String>>? = null,
    screenItems: List<CommonYXFillingBlankQuestionEntity> = emptyList(),
    var options: List<CommonYXFillingBlankOptionEntity> = emptyList()
) : CommonBaseResourceEntity() {
    var questionDescription: String = originText
    /** The sentence as given, "__" for blanks. */
    var originQuestion: String = pinyinText
    var answers: List<CommonPinyinContentEntity> = correctAnswers
    var answersIndex: List<List<Int>> = answers.map { order ->
        order.split(',', ' ', '|', '-').mapNotNull { it.trim().toIntOrNull() }
    }
    var answerFlags: List<List<String>> = correctPinyinAnswers ?: emptyList()
    var questions: List<CommonYXFillingBlankQuestionEntity> = screenItems
    var isAnswerRight: Boolean? = null
}

class CommonYXSequenceWordEntityWrapper(var entity: MutableList<CommonYXSequenceWordEntity> = mutableListOf()) : CommonCardWrapper()
