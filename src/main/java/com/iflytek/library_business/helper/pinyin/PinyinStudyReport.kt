package com.iflytek.library_business.helper.pinyin

import android.graphics.Color
import com.google.gson.Gson
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import kotlin.math.roundToInt

/** One finding of the AI report: [type] yun (finals), sheng (initials), tone, tone_accuracy; [item] its values. */
data class PinyinStudyAnalysis(val type: String = "", val item: List<String> = emptyList())

/** One feedback line: [type] speed (characters a minute) or miss (percent of the text not read). */
data class PinyinStudyFeedback(val type: String = "", val value: Int = 0)

/** The AI report of a reading (V2): findings, feedback and the characters read wrong. */
data class PinyinStudyReportEntity(
    val ai_analysis: List<PinyinStudyAnalysis> = emptyList(),
    val feedback: List<PinyinStudyFeedback> = emptyList(),
    val errorwords: List<String> = emptyList()
)

/** The earlier report format: texts, error words joined by "|". */
data class PinyinStudyReportEntityV1(
    val ai_analysis: String = "",
    val feedback: String = "",
    val errorwords: String = ""
)

/**
 * Builds the AI report of a reading from its evaluation: the characters read wrong (red) and not
 * heard (gray) in the marked-up result, the initials and finals of the wrong ones, the accuracy of
 * each tone (tones read below 60% are named), the speed in characters a minute and the share of
 * the text missed.
 */
object PinyinStudyReportHelper {
    private val INITIALS = listOf("zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h",
        "j", "q", "x", "r", "z", "c", "s", "y", "w")
    private const val WEAK_TONE = 60

    fun studyReport(result: ChineseEvaluateResultEntity): String = Gson().toJson(report(result))

    fun report(result: ChineseEvaluateResultEntity): PinyinStudyReportEntity {
        val content = PinyinTextHelper.convert(result.renderedUploadText)
        val chars = content.pinyinText.mapIndexedNotNull { i, item ->
            val (text, pinyin) = item.pinyinTextPair
            if (text.length == 1 && PinyinTextHelper.isHan(text[0])) Triple(text, pinyin, content.colorList.getOrElse(i) { Color.BLACK }) else null
        }
        if (chars.isEmpty()) return PinyinStudyReportEntity()
        val wrong = chars.filter { it.third == Color.RED }
        val missed = chars.filter { it.third == Color.GRAY }
        val analysis = mutableListOf<PinyinStudyAnalysis>()
        val finals = wrong.map { final(it.second) }.filter { it.isNotEmpty() }.distinct()
        val initials = wrong.map { initial(it.second) }.filter { it.isNotEmpty() }.distinct()
        if (finals.isNotEmpty()) analysis += PinyinStudyAnalysis("yun", finals)
        if (initials.isNotEmpty()) analysis += PinyinStudyAnalysis("sheng", initials)
        val accuracy = (1..4).map { tone ->
            val ofTone = chars.filter { tone(it.second) == tone }
            if (ofTone.isEmpty()) 100 else (ofTone.count { it.third != Color.RED && it.third != Color.GRAY } * 100.0 / ofTone.size).roundToInt()
        }
        val weak = accuracy.mapIndexedNotNull { i, a -> if (a < WEAK_TONE) "TONE${i + 1}" else null }
        if (weak.isNotEmpty()) analysis += PinyinStudyAnalysis("tone", weak)
        analysis += PinyinStudyAnalysis("tone_accuracy", accuracy.map { it.toString() })
        val feedback = mutableListOf<PinyinStudyFeedback>()
        if (result.recordDuration > 0) {
            feedback += PinyinStudyFeedback("speed", ((chars.size - missed.size) * 60.0 / result.recordDuration).roundToInt())
        }
        if (missed.isNotEmpty()) feedback += PinyinStudyFeedback("miss", (missed.size * 100.0 / chars.size).roundToInt())
        return PinyinStudyReportEntity(analysis, feedback, (wrong + missed).map { it.first }.distinct())
    }

    private fun plain(pinyin: String): String = java.text.Normalizer.normalize(pinyin, java.text.Normalizer.Form.NFD)
        .replace(Regex("\\p{Mn}"), "").replace('ü', 'v')

    /** 1..4 from the tone mark, 0 for a neutral tone. */
    fun tone(pinyin: String): Int {
        val marks = mapOf('\u0304' to 1, '\u0301' to 2, '\u030C' to 3, '\u0300' to 4)
        java.text.Normalizer.normalize(pinyin, java.text.Normalizer.Form.NFD).forEach { c -> marks[c]?.let { return it } }
        return 0
    }

    fun initial(pinyin: String): String {
        val p = plain(pinyin).lowercase()
        return INITIALS.firstOrNull { p.startsWith(it) && p.length > it.length } ?: ""
    }

    fun final(pinyin: String): String {
        val p = plain(pinyin).lowercase()
        return p.removePrefix(initial(pinyin))
    }
}
