package com.iflytek.library_business.card

import com.google.gson.annotations.SerializedName
import com.iflytek.library_business.api.LogItem
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.widget.matchingLine.MatchLineEntity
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
    /** The favourite word / sentence this item practises again (skill-up favourites). */
    var wordId: String? = null
    var sentenceId: Int = 0
    /** The item's result is shown with it (vocabulary plans). */
    var isResultShowed: Boolean = false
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
        // the pinyin practice offers its items for the favourites (they carry isCollected)
        showCollectionIcon = true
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
/**
 * One role of a dialogue: its name, picture and the side its lines show on (0 left, 1 right).
 * [type] is [TYPE_SINGLE] for a role, [TYPE_ALL] for the "everyone" choice of the role picker.
 */
class CommonDialogSpeaker(
    name: String = "",
    picture: String = "",
    var side: Int = 0,
    /** The same as [name] under the name the module view models give it. */
    characterName: String? = null,
    /** The same as [picture] under the name the module view models give it. */
    imagePath: String? = null,
    var type: String = TYPE_SINGLE
) {
    var name: String = characterName ?: name
    var picture: String = imagePath ?: picture

    companion object {
        const val TYPE_SINGLE = "single"
        const val TYPE_ALL = "all"
        /** The name the dialogue card gives the "everyone" role. */
        const val NAME_ALL = "全員"
    }
}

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
    /** The picture of the line's speaker. */
    val speakerIcon: String get() = picture

    /**
     * A line under the names the module view models give it: [content] the marked-up screen
     * text, [pinyin] the same as the pinyin view shows it, [evaluateContent] the text scored.
     */
    constructor(
        content: String,
        translationText: String?,
        evaluateContent: String,
        category: String,
        limitTime: Int,
        pinyin: CommonPinyinContentEntity,
        characterName: String,
        picturePath: String
    ) : this(
        originContent = pinyin,
        translation = translationText,
        originalEvaluatingText = evaluateContent,
        category = category,
        limitTime = limitTime,
        originRenderContent = content,
        speakerName = characterName,
        picture = picturePath
    )
}

/**
 * A dialogue: its roles ([speakerList]) and lines ([cardList], also [items]). [speakers] is what
 * the role picker offers: every role, then "everyone".
 */
class CommonDialogChallengeCardWrapper(
    speakerList: List<CommonDialogSpeaker>? = null,
    cardList: List<CommonDialogChallengeCardEntity>? = null,
    /** The roles under the name some module view models give them ([speakerList]). */
    speakers: List<CommonDialogSpeaker>? = null,
    /** The lines under the name some module view models give them ([cardList]). */
    items: List<CommonDialogChallengeCardEntity>? = null
) : CommonCardWrapper() {
    var speakerList: List<CommonDialogSpeaker> = speakerList ?: speakers ?: emptyList()
    var cardList: List<CommonDialogChallengeCardEntity> = cardList ?: items ?: emptyList()
    val items: List<CommonDialogChallengeCardEntity> get() = cardList

    val speakers: List<CommonDialogSpeaker>
        get() = speakerList + CommonDialogSpeaker(CommonDialogSpeaker.NAME_ALL, type = CommonDialogSpeaker.TYPE_ALL)
}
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

/**
 * A character choice challenge item: read ([content_text]), hear or see the character and pick it
 * among [answers] within [second] seconds. [question_type] is "choice-by-text", "choice-by-audio"
 * or "choice-by-image".
 */
class CommonCharacterChoiceCardEntity(
    var answers: List<AnswerBean> = emptyList(),
    var content_text: String = "",
    content_pinyin: CommonPinyinContentEntity? = null,
    var question_description: String = "",
    var question_type: String = "",
    var second: Int = 0
) : CommonBaseResourceEntity() {
    var content_pinyin: CommonPinyinContentEntity = content_pinyin ?: CommonPinyinContentEntity()
    val displayContent: CommonPinyinContentEntity get() = content_pinyin
    val questionType: String get() = question_type
    val questionDescription: String get() = question_description
    /** The seconds given to answer. */
    val secondLimit: Int get() = second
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

// region matching lines
/**
 * A matching-lines question: its description, the right pairs as in the resource ("leftIndex-flag")
 * and its rows ([lineOptions]: left item beside right item, with the user's links).
 *
 * The homework transforms build it as (tips, answers, combinationList), the textbook ones as
 * (questionDescription, mDisruptRightSequence, matchingData).
 */
class CommonMatchingLineEntity(
    tips: String = "",
    answers: List<String> = emptyList(),
    combinationList: List<MatchLineEntity> = emptyList(),
    questionDescription: String = tips,
    mDisruptRightSequence: List<String> = answers,
    matchingData: List<MatchLineEntity> = combinationList
) : CommonBaseResourceEntity() {
    var questionDescription: String = questionDescription
    var answers: List<String> = mDisruptRightSequence
    var lineOptions: List<MatchLineEntity> = matchingData
}

class CommonMatchingLineEntityWrapper(var entity: MutableList<CommonMatchingLineEntity> = mutableListOf()) : CommonCardWrapper()
// endregion

// region reading comprehension and question sets
/**
 * A reading-comprehension item: a text ([screenText], built from the resource's text as
 * `content`) with its title, description and questions.
 */
class CommonReadingComprehensionEntity(
    var title: String = "",
    content: String = "",
    var questionDescription: String = "",
    var questions: List<QuestionBean> = emptyList()
) : CommonBaseResourceEntity() {
    var screenText: String = content

    /** A question on the text: the same as a question of a set (the resources share one form). */
    typealias QuestionBean = CommonChoiceSentencesSetsQuestionEntity
}

class CommonReadingComprehensionEntityWrapper(var entity: MutableList<CommonReadingComprehensionEntity> = mutableListOf()) : CommonCardWrapper()

/** One question of a set: its text and options; [selectedOption] the user's pick. */
class CommonChoiceSentencesSetsQuestionEntity(
    var questionId: Int = 0,
    var questionDescription: String = "",
    @SerializedName(value = "textContent", alternate = ["screen_text"]) var textContent: String = "",
    @SerializedName(value = "options", alternate = ["answers"]) var options: List<CommonChoiceOptionEntity> = emptyList()
) {
    /** The question's text, as a reading comprehension names it. */
    val screen_text: String get() = textContent
    /** The server's log of this question, as a reading comprehension names it ([resultInfo]). */
    var itemInfo: com.iflytek.library_business.api.LogItem?
        get() = resultInfo
        set(value) { resultInfo = value }
    var answers: List<CommonChoiceOptionEntity> get() = options
        set(value) { options = value }
    var selectedOption: CommonChoiceOptionEntity? = null
    var isAnswerRight: Boolean? = null
    var pinyinContent: CommonPinyinContentEntity? = null
    /** The question's number in its set (shown as "1."); its options carry it as their questionId. */
    var index: Int = 0
    /** Set once the set is submitted: the picks show right / wrong. */
    var checkAnswerNow: Boolean = false
    /** The server's log of this question, on the result page. */
    var resultInfo: com.iflytek.library_business.api.LogItem? = null

    /** A question as the resource gives it (the reading-comprehension form): options lettered A, B ... */
    constructor(bean: CommonReadingComprehensionEntity.QuestionBean) : this(
        bean.index, "", bean.screen_text,
        bean.answers.mapIndexed { i, a ->
            CommonChoiceOptionEntity(a.content, a.index, correct = a.correct).apply { flag = ('A' + i).toString() }
        }
    ) {
        index = bean.index
        pinyinContent = com.iflytek.library_business.helper.PinyinTextHelper.convert(bean.screen_text)
    }
}

// endregion

// region copy characters
/** A character to copy stroke by stroke. */
class CommonCopyCharCardEntity(var char: String = "") : CommonBaseResourceEntity()

class CommonCopyCharEntityWrapper(var entity: MutableList<CommonCopyCharCardEntity> = mutableListOf()) : CommonCardWrapper()
// endregion

/**
 * One answer of a reading-comprehension question as uploaded: the question ([questionid]) and the
 * option picked ([answer]). Homework names them tag_id / result.
 */
class UploadResultData(
    val score: Int,
    tag_id: Int = 0,
    result: String = "",
    val questionid: Int = tag_id,
    val answer: String = result
)

/** One answer of a question set as uploaded: the question, the picked option's index, its score. */
data class UploadResultDataV2(val score: Int = 0, val questionId: Int = 0, val objAnswer: String = "")
