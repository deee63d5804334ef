package com.iflytek.library_business.card

import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity

/*
 * The skill-up screens build read-aloud cards and their runs under their own argument names.
 * Each function below takes one caller's set of names and fills the same card the speaking card
 * shows (a function of the class's name, so the callers' `CommonPinyinSpeakingCardEntity(...)` and
 * `CommonPinyinSpeakingCardEntityWrapper(...)` reach it; the first name of each set has no default,
 * so a call is never taken for another set; the runs' functions take a List / an ArrayList, so a
 * positional call with a MutableList stays with the constructor).
 */

/** A favourite word or sentence practised again (favourites). */
fun CommonPinyinSpeakingCardEntity(
    contentText: String,
    standardContentText: String = contentText,
    spannablePinyinEntity: CommonPinyinContentEntity? = null,
    standardSpannablePinyinEntity: CommonPinyinContentEntity? = null,
    englishText: String? = null,
    englishExtraText: String? = null,
    englishExtraText2: String? = "",
    type: String? = "",
    accuracy: Int = 0,
    fluency: Int = 0,
    integrity: Int = 0,
    totalScore: Int = 0,
    maxTime: Int = 0,
    practiced: Boolean = false,
    collected: Boolean = false,
    showCollect: Boolean = false,
    imageFile: String? = "",
    wordId: String? = null,
    sentenceId: Int = 0
): CommonPinyinSpeakingCardEntity = CommonPinyinSpeakingCardEntity(
    originXmlContent = contentText,
    displayXmlContent = standardContentText,
    originContent = spannablePinyinEntity,
    displayContent = standardSpannablePinyinEntity,
    originalEvaluatingText = englishExtraText2,
    category = type,
    accuracyScore = accuracy,
    fluencyScore = fluency,
    integrityScore = integrity,
    totalScore = totalScore,
    limitTime = maxTime,
    isPracticed = practiced,
    isCollected = collected,
    showCollectionIcon = showCollect,
    picture = imageFile,
    translation = englishText,
    partOfSpeech = englishExtraText
).apply {
    this.wordId = wordId
    this.sentenceId = sentenceId
}

/** A word of a vocabulary plan (today's words, the challenge, a learned word). */
fun CommonPinyinSpeakingCardEntity(
    screenText: String,
    screenTextWithStyle: String = screenText,
    screenTextPinyin: CommonPinyinContentEntity? = null,
    evaluateTextPinyin: CommonPinyinContentEntity? = null,
    translateText: String? = null,
    evaluateTextEn: String? = null,
    type: String? = "",
    keyword: String? = "",
    totalScore: Int = 0,
    maxRecordTime: Int = 0,
    isResultShowed: Boolean = false,
    isCollected: Boolean = false,
    isPassed: Boolean = false,
    id: Int = 0
): CommonPinyinSpeakingCardEntity = CommonPinyinSpeakingCardEntity(
    id = id,
    originXmlContent = screenText,
    displayXmlContent = screenTextWithStyle,
    originContent = screenTextPinyin,
    displayContent = evaluateTextPinyin,
    originalEvaluatingText = keyword,
    category = type,
    totalScore = totalScore,
    limitTime = maxRecordTime,
    isPracticed = isPassed,
    isCollected = isCollected,
    showCollectionIcon = true,
    translation = translateText,
    partOfSpeech = evaluateTextEn
).apply {
    this.isResultShowed = isResultShowed
}

/**
 * A clause of a translation read aloud: [speakWord] the text shown, [recognizeWordNoTone] the plain
 * text evaluated (and spoken by the synthesizer), [resourceCode] the evaluation category. The
 * model audio is made by the synthesizer when first played, so no audio path is set here.
 */
fun CommonPinyinSpeakingCardEntity(
    speakWord: String,
    speakUrl: String = "",
    speakWordPinyin: CommonPinyinContentEntity? = null,
    speakWordNoTone: CommonPinyinContentEntity? = null,
    recognizeUrlPath: String = "",
    recognizeWord: String = "",
    recognizeWordNoTone: String = "",
    resourceCode: String = ""
): CommonPinyinSpeakingCardEntity = CommonPinyinSpeakingCardEntity(
    originXmlContent = speakWord,
    displayXmlContent = recognizeWord.ifEmpty { speakWord },
    originContent = speakWordPinyin,
    displayContent = speakWordNoTone,
    recordAudioPath = recognizeUrlPath.ifEmpty { null },
    originalEvaluatingText = recognizeWordNoTone,
    category = resourceCode
)

/**
 * A character of the literacy practice, arguments in the order of the card's constructor under
 * the resource's and the log's field names.
 */
fun CommonPinyinSpeakingCardEntity(
    id: Int = 0,
    originXmlContent: String? = "",
    displayXmlContent: String? = "",
    originContent: CommonPinyinContentEntity? = null,
    displayContent: CommonPinyinContentEntity? = null,
    recordAudioPath: String? = null,
    contentAudioPath: String? = null,
    evaluate_text: String?,
    category: String? = "",
    accuracy_score: Int = 0,
    fluency_score: Int = 0,
    integrity_score: Int = 0,
    total_score: Int = 0,
    record_max_time: Int = 0,
    practiced: Boolean = false,
    showTranslation: Boolean = false,
    contentAudioPathOther: String? = null,
    is_collected: Boolean = false,
    showCollectionIcon: Boolean = false,
    learn_count: Int = 0,
    best_score: Int = 0,
    itemPicPath: String? = "",
    sampleWordsPinyinEntity: CommonPinyinContentEntity? = null,
    sampleSentencesPinyinEntity: CommonPinyinContentEntity? = null
): CommonPinyinSpeakingCardEntity = CommonPinyinSpeakingCardEntity(
    id = id,
    originXmlContent = originXmlContent,
    displayXmlContent = displayXmlContent,
    originContent = originContent,
    displayContent = displayContent,
    recordAudioPath = recordAudioPath,
    contentAudioPath = contentAudioPath,
    originalEvaluatingText = evaluate_text,
    category = category,
    accuracyScore = accuracy_score,
    fluencyScore = fluency_score,
    integrityScore = integrity_score,
    totalScore = total_score,
    limitTime = record_max_time,
    isPracticed = practiced,
    showTranslation = showTranslation,
    contentAudioPathOther = contentAudioPathOther,
    isCollected = is_collected,
    showCollectionIcon = showCollectionIcon,
    practiceCount = learn_count,
    bestScore = best_score,
    picture = itemPicPath,
    sampleWord = sampleWordsPinyinEntity,
    sampleSentence = sampleSentencesPinyinEntity
)

/** A run of favourites: [isStudyWord] when the item has a second (female) model voice. */
fun CommonPinyinSpeakingCardEntityWrapper(
    isStudyWord: Boolean,
    questions: List<CommonPinyinSpeakingCardEntity>
) = CommonPinyinSpeakingCardEntityWrapper(supportFemaleSound = isStudyWord, entity = questions.toMutableList())

/** A run of translated clauses: [supportMusic] when both synthesized voices are offered. */
fun CommonPinyinSpeakingCardEntityWrapper(
    supportMusic: Boolean,
    resultData: ArrayList<CommonPinyinSpeakingCardEntity>
) = CommonPinyinSpeakingCardEntityWrapper(supportFemaleSound = supportMusic, entity = resultData)
