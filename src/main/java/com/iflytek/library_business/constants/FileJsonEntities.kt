package com.iflytek.library_business.constants

/*
 * The exercise resources as unpacked from their zips: `<code>.json` beside its audio and pictures.
 * Field names are those of the files. Each list is paired by index with the server's log items.
 */

/** A text with its pinyin mark-up, as the extended samples give it. */
data class ExpandTextJsonItem(val content: String = "")

/** Words / sentences / literacy / pinyin to read aloud. */
data class WordSentenceFileJsonEntity(
    val multi_audio: Int? = 0,
    val items: MutableList<WordSentenceJsonItem> = mutableListOf()
)

data class WordSentenceJsonItem(
    val index: Int = 0,
    val screen_cn_text: String = "",
    val evaluate_text: String = "",
    val category: String = "",
    val record_max_time: Int = 0,
    val audio_file1: String = "",
    val audio_file2: String = "",
    val stem_image: String? = null,
    val only_pinyin: Boolean? = null,
    val translation_en: String? = null,
    val part_of_speech_en: String? = null,
    val sample_words: List<String> = emptyList(),
    val sample_words_expand: List<ExpandTextJsonItem>? = null,
    val sample_sentences: List<String> = emptyList(),
    val sample_sentences_expand: List<ExpandTextJsonItem>? = null,
    /** A passage's title (passage resources). */
    val title: String = ""
)

/** A passage read aloud (its title and text). */
data class PassageFileJsonEntity(
    val multi_audio: Int? = 0,
    val items: MutableList<WordSentenceJsonItem> = mutableListOf()
)

/** Words written in the 田字格 (read aloud). */
data class WordTZGFileJsonEntity(
    val multi_audio: Int? = 0,
    val items: MutableList<WordSentenceJsonItem> = mutableListOf()
)

/** One option of a choice: [index] its id, [flag] its letter (A, B ...). */
data class ChooseJsonItem(
    val index: Int = 0,
    val content: String = "",
    val flag: String = "",
    val type: Int = 0,
    val correct: Boolean = false
)

/** Single choice questions. */
data class ChoiceQuestionFileJsonEntity(val items: MutableList<ChoiceQuestionJsonItem> = mutableListOf())

data class ChoiceQuestionJsonItem(
    val index: Int = 0,
    val question_description: String = "",
    val content_word: String = "",
    val content_sentence: String = "",
    val audio_file: String? = null,
    val answers: MutableList<com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity> = mutableListOf()
)

/** Put the options into the blanks ("__") of a sentence (words split by spaces). */
data class ChoiceFillingFileJsonEntity(val items: MutableList<ChoiceFillingJsonItem> = mutableListOf())

data class ChoiceFillingJsonItem(
    val index: Int = 0,
    val question_description: String = "",
    val screen_text: String = "",
    val topic: String = "",
    val answer: String = "",
    val choose: MutableList<ChooseJsonItem> = mutableListOf()
)

/**
 * An accepted answer of an ordering item: [answer] the options' indexes in order ("2,0,1"),
 * [answer_text] the answer as text, [answer_flag] the options' letters in order.
 */
data class AnswerJsonItem(
    val answer: String = "",
    val answer_text: String = "",
    val answer_flag: List<String> = emptyList()
)

/** Order words into the blanks of a sentence (segments split by "||"). */
data class SequenceWordFileJsonEntity(val items: MutableList<SequenceJsonItem> = mutableListOf())

/** Order sentences (segments split by spaces). */
data class SequenceSentenceFileJsonEntity(val items: MutableList<SequenceJsonItem> = mutableListOf())

data class SequenceJsonItem(
    val index: Int = 0,
    val question_description: String? = "",
    val screen_text: String = "",
    val choose: MutableList<ChooseJsonItem> = mutableListOf(),
    val answers: MutableList<AnswerJsonItem> = mutableListOf()
)

/** Connect each left row to a right one; answers are "leftIndex-flag". */
data class MatchingLineFileJsonEntity(val items: MutableList<MatchingLineJsonItem> = mutableListOf())

data class MatchingLineJsonItem(
    val index: Int = 0,
    val question_description_zh: String? = "",
    val question_description_en: String? = null,
    val screen_text: MutableList<MatchChooseJsonItem> = mutableListOf(),
    val choose: MutableList<MatchChooseJsonItem> = mutableListOf(),
    val answers: MutableList<String> = mutableListOf()
)

/** A row of a matching-lines item: [index] its id, [flag] its letter on the right side. */
data class MatchChooseJsonItem(
    val index: Long = 0,
    val content: String = "",
    val flag: String = "",
    val type: Int = 0
)

/** A text and its questions. */
data class ReadingComprehensionFileJsonEntity(val items: MutableList<ReadingComprehensionJsonItem> = mutableListOf())

data class ReadingComprehensionJsonItem(
    val index: Int = 0,
    val title: String = "",
    val screen_text: String = "",
    val question_description: String = "",
    val questions: MutableList<com.iflytek.library_business.card.CommonReadingComprehensionEntity.QuestionBean> = mutableListOf()
)

/** Characters to copy stroke by stroke. */
data class CopyCharFileJsonEntity(val items: MutableList<CopyCharJsonItem> = mutableListOf())

data class CopyCharJsonItem(val index: Int = 0, val evaluate_text: String = "")

/** A dialogue: its roles and lines. */
data class DialogChallengeFileJsonEntity(
    val speakers: MutableList<DialogSpeakerJsonItem> = mutableListOf(),
    val items: MutableList<DialogLineJsonItem> = mutableListOf()
)

/** A role: [type] the side it speaks from. */
data class DialogSpeakerJsonItem(val name: String = "", val picture: String = "", val type: Int = 0)

data class DialogLineJsonItem(
    val index: Int = 0,
    val speaker: String = "",
    val picture: String = "",
    val screen_cn_text: String = "",
    val evaluate_text: String = "",
    val category: String = "",
    val record_max_time: Int = 0,
    val audio_file: String = "",
    val translation_en: String? = null
)
