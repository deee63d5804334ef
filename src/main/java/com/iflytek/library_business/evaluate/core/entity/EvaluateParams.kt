package com.iflytek.library_business.evaluate.core.entity

/**
 * One evaluation: the reference [text] read aloud in [category] (read_syllable, read_word,
 * read_sentence, read_chapter ...), scored by pinyin ([isPinYin], with [ppr] the pinyin reference)
 * or against the marked-up text [originXmlContent] ([useXml]); the recording is kept as
 * [evaluateAudioPath] (WAV) and [pcmAudioFilePath] (raw PCM). [needSample] asks the engine to send
 * back its reading of the text as well.
 */
data class EvaluateParams(
    val text: String,
    val category: String,
    val isPinYin: Boolean = false,
    val useXml: Boolean = false,
    val needSample: Boolean = false,
    val evaluateAudioPath: String,
    val pcmAudioFilePath: String,
    val ppr: String? = null,
    val originXmlContent: String? = null
) {
    /**
     * The same under the names the dialogue card gives them: [questionText] read aloud, the
     * recording kept as [savePathWAV] and [savePathPCM], [renderText] the line as marked up.
     */
    constructor(
        questionText: String,
        category: String,
        needSample: Boolean,
        savePathWAV: String,
        savePathPCM: String,
        renderText: String?
    ) : this(
        text = questionText,
        category = category,
        needSample = needSample,
        evaluateAudioPath = savePathWAV,
        pcmAudioFilePath = savePathPCM,
        originXmlContent = renderText
    )
}
