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
)
