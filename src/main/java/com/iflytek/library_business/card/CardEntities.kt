package com.iflytek.library_business.card

import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity

/**
 * The exercise data a card shows, built by each module's view model from the resource's
 * `<code>.json` and the server's log of the run (paired by index). A wrapper holds one run:
 * its guid, the resource, whether it was finished, the item to start at and the items.
 */
open class CommonCardWrapper {
    var guid: String = ""
    var resourceId: Int = 0
    var resourceCode: String = ""
    /** The run was finished before (a new run starts). */
    var isPracticed: Boolean = false
    /** The same flag under the name the skill-up view models set it by. */
    var practiced: Boolean
        @JvmName("practicedValue") get() = isPracticed
        @JvmName("setPracticedValue") set(value) {
            isPracticed = value
        }
    /** The item to show first (0-based). */
    var currentIndex: Int = 0
}

// region speaking cards (words, sentences, literacy, pinyin)

/**
 * An item read aloud and scored. [originXmlContent] / [displayXmlContent] are the marked-up text
 * as in the resource and as last evaluated; [originContent] / [displayContent] the same as the
 * pinyin view shows them.
 */
class CommonPinyinSpeakingCardEntity(
    id: Int = 0,
    originXmlContent: String? = "",
    displayXmlContent: String? = "",
    originContent: CommonPinyinContentEntity? = null,
    displayContent: CommonPinyinContentEntity? = null,
    recordAudioPath: String? = null,
    contentAudioPath: String? = null,
    originalEvaluatingText: String? = "",
    category: String? = "",
    var accuracyScore: Int = 0,
    var fluencyScore: Int = 0,
    var integrityScore: Int = 0,
    var totalScore: Int = 0,
    var limitTime: Int = 0,
    var isPracticed: Boolean = false,
    var showTranslation: Boolean = false,
    contentAudioPathOther: String? = null,
    var isCollected: Boolean = false,
    var showCollectionIcon: Boolean = false,
    var practiceCount: Int = 0,
    var bestScore: Int = 0,
    picture: String? = "",
    var sampleWord: CommonPinyinContentEntity? = null,
    var sampleSentence: CommonPinyinContentEntity? = null,
    var onlyPinyin: Boolean = false,
    var showPinyin: Boolean = true,
    translation: String? = null,
    partOfSpeech: String? = null
) : CommonBaseResourceEntity() {
    var originXmlContent: String = originXmlContent ?: ""
    var displayXmlContent: String = displayXmlContent ?: ""
    var originContent: CommonPinyinContentEntity = originContent ?: CommonPinyinContentEntity()
    var displayContent: CommonPinyinContentEntity = displayContent ?: this.originContent
    var originalEvaluatingText: String = originalEvaluatingText ?: ""
    var category: String = category ?: ""
    var picture: String = picture ?: ""
    var translation: String = translation ?: ""
    var partOfSpeech: String = partOfSpeech ?: ""
    /** Pinyin reference of the text, for pinyin-mode evaluation. */
    var ppr: String = ""
    /** The question this item belongs to (question-module resources). */
    var questionId: Int = 0
    /** The learner may play back his recording here (the pinyin module sets it). */
    var canListen: Boolean = false

    /** The pinyin module's names: the screen text as marked up in the resource and as evaluated, their pinyin, the text evaluated. */
    constructor(
        screenCnText: String?,
        evaluateCnText: String? = "",
        pinyinText: CommonPinyinContentEntity? = null,
        evaluatePinyinText: CommonPinyinContentEntity? = null,
        evaluateText: String? = "",
        category: String? = "",
        accuracyScore: Int = 0,
        fluencyScore: Int = 0,
        integrityScore: Int = 0,
        totalScore: Int = 0,
        maxRecordTime: Int = 0,
        practiced: Boolean = false,
        isCollected: Boolean = false,
        canListen: Boolean = false,
        practicedCount: Int = 0,
        bestScore: Int = 0
    ) : this(
        originXmlContent = screenCnText, displayXmlContent = evaluateCnText, originContent = pinyinText,
        displayContent = evaluatePinyinText, originalEvaluatingText = evaluateText, category = category,
        accuracyScore = accuracyScore, fluencyScore = fluencyScore, integrityScore = integrityScore,
        totalScore = totalScore, limitTime = maxRecordTime, isPracticed = practiced, isCollected = isCollected,
        practiceCount = practicedCount, bestScore = bestScore
    ) {
        this.canListen = canListen
    }

    init {
        this.id = id
        this.recordAudioPath = recordAudioPath
        this.contentAudioPath = contentAudioPath
        this.contentAudioPathOther = contentAudioPathOther
        this.itemPicPath = this.picture
    }
}

class CommonPinyinSpeakingCardEntityWrapper(
    /** The resource has a second (female) model voice. */
    var supportFemaleSound: Boolean = false,
    var entity: MutableList<CommonPinyinSpeakingCardEntity> = mutableListOf()
) : CommonCardWrapper() {
    /** The items under the name the pinyin module passes them by. */
    constructor(list: MutableList<CommonPinyinSpeakingCardEntity>) : this(false, list)
}

/** A read-aloud item on a result page. */
class CommonWordSentenceItemEntity(
    originContent: CommonPinyinContentEntity? = null,
    displayContent: CommonPinyinContentEntity? = null,
    originXmlContent: String? = "",
    displayXmlContent: String? = "",
    recordAudioPath: String? = null,
    originalEvaluatingText: String? = "",
    category: String? = "",
    var accuracyScore: Int = 0,
    var fluencyScore: Int = 0,
    var integrityScore: Int = 0,
    var totalScore: Int = 0,
    var limitTime: Int = 0,
    var isPracticed: Boolean = false,
    var isCollected: Boolean = false,
    var showCollectionIcon: Boolean = false,
    var onlyPinyin: Boolean = false,
    var showTranslation: Boolean = false,
    var isSkip: Boolean = false,
    var sampleWords: CommonPinyinContentEntity? = null,
    var sampleSentences: CommonPinyinContentEntity? = null,
    var showPinyin: Boolean = true
) : CommonBaseResourceEntity() {
    var originContent: CommonPinyinContentEntity = originContent ?: CommonPinyinContentEntity()
    var displayContent: CommonPinyinContentEntity = displayContent ?: this.originContent
    var originXmlContent: String = originXmlContent ?: ""
    var displayXmlContent: String = displayXmlContent ?: ""
    var originalEvaluatingText: String = originalEvaluatingText ?: ""
    var category: String = category ?: ""
    /** The learner may play back his recording here (the pinyin module sets it). */
    var canListen: Boolean = false

    init {
        this.recordAudioPath = recordAudioPath
    }

    /** The pinyin module's names (as on CommonPinyinSpeakingCardEntity). */
    constructor(
        screenCnText: String?,
        pinyinText: CommonPinyinContentEntity? = null,
        evaluatePinyinText: CommonPinyinContentEntity? = null,
        evaluateText: String? = "",
        category: String? = "",
        accuracyScore: Int = 0,
        fluencyScore: Int = 0,
        integrityScore: Int = 0,
        totalScore: Int = 0,
        maxRecordTime: Int = 0,
        practiced: Boolean = false,
        isCollected: Boolean = false,
        canListen: Boolean = false
    ) : this(
        originContent = pinyinText, displayContent = evaluatePinyinText, originXmlContent = screenCnText,
        originalEvaluatingText = evaluateText, category = category, accuracyScore = accuracyScore,
        fluencyScore = fluencyScore, integrityScore = integrityScore, totalScore = totalScore,
        limitTime = maxRecordTime, isPracticed = practiced, isCollected = isCollected
    ) {
        this.canListen = canListen
    }
}
// endregion

// region passage
class CommonPinyinPassageCardEntity(
    originTitleContent: CommonPinyinContentEntity? = null,
    originContent: CommonPinyinContentEntity? = null,
    originXmlContent: String? = "",
    var limitTime: Int = 0,
    category: String? = "",
    originalEvaluatingText: String? = "",
    ppr: String? = "",
    translation: String? = null,
    var isPracticed: Boolean = false,
    var onlyPinyin: Boolean = false,
    var accuracyScore: Int = 0,
    var fluencyScore: Int = 0,
    var integrityScore: Int = 0,
    var totalScore: Int = 0
) : CommonBaseResourceEntity() {
    var originTitleContent: CommonPinyinContentEntity = originTitleContent ?: CommonPinyinContentEntity()
    var originContent: CommonPinyinContentEntity = originContent ?: CommonPinyinContentEntity()
    var originXmlContent: String = originXmlContent ?: ""
    var category: String = category ?: ""
    var originalEvaluatingText: String = originalEvaluatingText ?: ""
    var ppr: String = ppr ?: ""
    var translation: String? = translation
}

class CommonPinyinPassageCardEntityWrapper(var entity: CommonPinyinPassageCardEntity) : CommonCardWrapper()
// endregion

// region dialogue challenge
/** One role of a dialogue: its name, picture and the side its lines show on (0 left, 1 right). */
class CommonDialogSpeaker(
    var name: String = "",
    var picture: String = "",
    var side: Int = 0
)

/** One line of a dialogue, spoken by [speakerName]; the user's lines are recorded and scored. */
class CommonDialogChallengeCardEntity(
    originContent: CommonPinyinContentEntity? = null,
    translation: String? = null,
    originalEvaluatingText: String? = "",
    category: String? = "",
    var limitTime: Int = 0,
    originRenderContent: String? = "",
    speakerName: String? = "",
    picture: String? = ""
) : CommonBaseResourceEntity() {
    var originContent: CommonPinyinContentEntity = originContent ?: CommonPinyinContentEntity()
    var displayContent: CommonPinyinContentEntity = this.originContent
    var translation: String? = translation
    var originalEvaluatingText: String = originalEvaluatingText ?: ""
    var category: String = category ?: ""
    /** The line's marked-up text as in the resource. */
    var originRenderContent: String = originRenderContent ?: ""
    var speakerName: String = speakerName ?: ""
    var picture: String = picture ?: ""
    var isPracticed: Boolean = false
    var isMine: Boolean = false
    var accuracyScore: Int = 0
    var fluencyScore: Int = 0
    var integrityScore: Int = 0
    var totalScore: Int = 0
    var renderedUploadText: String = ""
    /** 0 plain line, others as the card's adapter draws them. */
    var type: Int = 0
}

class CommonDialogChallengeCardWrapper(
    var speakers: List<CommonDialogSpeaker> = emptyList(),
    var items: List<Any> = emptyList()
) : CommonCardWrapper()
// endregion

// region choice
class CommonChoiceQuestionEntity(
    var questionDescription: String = "",
    var contentWord: String = "",
    var contentSentence: String = "",
    var answers: MutableList<CommonChoiceOptionEntity> = mutableListOf()
) : CommonBaseResourceEntity() {
    /** "choice-by-text" or "choice-by-audio". */
    var questionType: String = ""
    var contentPinyin: CommonPinyinContentEntity? = null
    /** null until answered, then whether the answer was right. */
    var isAnswerRight: Boolean? = null
}

class CommonChoiceQuestionEntityWrapper(var entity: MutableList<CommonChoiceQuestionEntity> = mutableListOf()) : CommonCardWrapper()

/** A character choice challenge item: hear or see the character and pick it. */
class CommonCharacterChoiceCardEntity(
    var answers: List<AnswerBean> = emptyList(),
    displayContent: CommonPinyinContentEntity? = null,
    var questionType: String = "",
    var questionDescription: String = "",
    var limitTime: Int = 0
) : CommonBaseResourceEntity() {
    var displayContent: CommonPinyinContentEntity = displayContent ?: CommonPinyinContentEntity()
    var isPracticed: Boolean = false
    var isSelected: Boolean = false
}

/** One option of a character choice. */
class AnswerBean(
    var content: String = "",
    var index: Int = 0,
    var correct: Boolean = false
) {
    var isSelected: Boolean = false
}

class CommonCharacterChoiceCardEntityWrapper(var entity: MutableList<CommonCharacterChoiceCardEntity> = mutableListOf()) : CommonCardWrapper()
// endregion

// region sequencing and filling
/** A blank of a sentence to fill ([type] 0 empty, 1 filled with [content] from option [answerPos]). */
class CommonFillingBlankQuestionEntity(
    var type: Int = 0,
    var content: String = "",
    var position: Int = 0
) {
    var answerPos: Int = -1
}

/** An option to put into a blank. */
class CommonFillingBlankAnswerEntity(
    var id: Int = 0,
    var content: String = "",
    var position: Int = 0,
    var correct: Boolean = false
) {
    var isSelected: Boolean = false
    var questionPos: Int = -1
}

class CommonSequenceSentenceEntity(
    var questionDescription: String = "",
    var contentAudioPathValue: String = "",
    var topic: String = "",
    var answer: String = "",
    var questions: List<CommonFillingBlankQuestionEntity> = emptyList(),
    var options: List<CommonFillingBlankAnswerEntity> = emptyList()
) : CommonBaseResourceEntity() {
    /** The right order of the options' ids. */
    var sequence: List<Int> = emptyList()
    var isAnswerRight: Boolean? = null
}

class CommonSequenceSentenceEntityWrapper(var entity: MutableList<CommonSequenceSentenceEntity> = mutableListOf()) : CommonCardWrapper()

class CommonYXFillingBlankQuestionEntity(
    var type: Int = 0,
    var textContent: String = "",
    var position: Int = 0
) {
    var content: CommonPinyinContentEntity = CommonPinyinContentEntity()
    var answerPos: Int = -1
}

class CommonYXFillingBlankOptionEntity(
    var id: Int = 0,
    var textContent: String = "",
    var flag: String = "",
    var position: Int = 0
) {
    var content: CommonPinyinContentEntity = CommonPinyinContentEntity()
    var index: Int = 0
    var isSelected: Boolean? = false
    var questionPos: Int = -1
}

class CommonYXSequenceWordEntity(
    var questionDescription: String = "",
    var textContent: String = "",
    var answers: List<String> = emptyList(),
    var answersIndex: List<List<Int>> = emptyList(),
    var questions: List<CommonYXFillingBlankQuestionEntity> = emptyList(),
    var options: List<CommonYXFillingBlankOptionEntity> = emptyList()
) : CommonBaseResourceEntity() {
    var answerFlags: List<String> = emptyList()
    var isAnswerRight: Boolean? = null
}

class CommonYXSequenceWordEntityWrapper(var entity: MutableList<CommonYXSequenceWordEntity> = mutableListOf()) : CommonCardWrapper()
// endregion

// region matching lines
class CommonMatchingLineEntity(
    var questionDescription: String = "",
    var leftEntity: List<String> = emptyList(),
    var lineOptions: List<String> = emptyList()
) : CommonBaseResourceEntity() {
    /** The right pairs: left index -> right index. */
    var answers: Map<Int, Int> = emptyMap()
}

class CommonMatchingLineEntityWrapper(var entity: MutableList<CommonMatchingLineEntity> = mutableListOf()) : CommonCardWrapper()
// endregion

// region reading comprehension and question sets
class CommonReadingComprehensionEntity(
    var title: String = "",
    var screenText: String = "",
    var questionDescription: String = "",
    var questions: List<CommonChoiceSentencesSetsQuestionEntity> = emptyList()
) : CommonBaseResourceEntity()

class CommonReadingComprehensionEntityWrapper(var entity: MutableList<CommonReadingComprehensionEntity> = mutableListOf()) : CommonCardWrapper()

/** One question of a set: its text and options; [selectedOption] the user's pick. */
class CommonChoiceSentencesSetsQuestionEntity(
    var questionId: Int = 0,
    var questionDescription: String = "",
    var textContent: String = "",
    var options: List<CommonChoiceOptionEntity> = emptyList()
) {
    var answers: List<CommonChoiceOptionEntity> get() = options
        set(value) { options = value }
    var selectedOption: CommonChoiceOptionEntity? = null
    var isAnswerRight: Boolean? = null
    var pinyinContent: CommonPinyinContentEntity? = null
}

class CommonChoiceSentencesSetsEntity(
    var questionDescription: String = "",
    var textContent: String = "",
    var questions: List<CommonChoiceSentencesSetsQuestionEntity> = emptyList()
) : CommonBaseResourceEntity() {
    var isAnswerRight: Boolean? = null
}

class CommonChoiceSentencesSetsEntityWrapper(var entity: MutableList<CommonChoiceSentencesSetsEntity> = mutableListOf()) : CommonCardWrapper()
// endregion

// region copy characters
class CommonCopyCharCardEntity(var char: String = "") : CommonBaseResourceEntity() {
    var isPracticed: Boolean = false
    var totalStrokes: Int = 0
    var totalMistakes: Int = 0
}

class CommonCopyCharEntityWrapper(var entity: MutableList<CommonCopyCharCardEntity> = mutableListOf()) : CommonCardWrapper()
// endregion

/** One answer of a reading-comprehension question as uploaded. */
data class UploadResultData(val score: Int, val questionId: Int, val answer: String)

/** One answer of a question set as uploaded. */
data class UploadResultDataV2(val score: Int, val questionId: Int, val answer: String)
