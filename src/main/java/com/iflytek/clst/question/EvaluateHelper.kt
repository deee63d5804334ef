package com.iflytek.clst.question

import com.iflytek.clst.question.evaluate.AnalysisResultDTO
import com.iflytek.ksf.component.getString
import com.iflytek.ksf.component.string
import org.json.JSONObject

/**
 * Reads the speech evaluation's answer (its JSON, or the marked-up text it renders:
 * <font color="green|red|gray" pinyin="nǐ">你</font> a character, green read well) into a
 * pronunciation analysis, and words it for the user.
 */
object EvaluateHelper {
    private val CHAR = Regex("""<font color="(\w+)" pinyin="([^"]*)">(.)</font>""")
    private val INITIALS = listOf("zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h", "j", "q", "x", "r", "z", "c", "s", "y", "w")
    private val TONES = mapOf(
        'ā' to 1, 'á' to 2, 'ǎ' to 3, 'à' to 4, 'ē' to 1, 'é' to 2, 'ě' to 3, 'è' to 4,
        'ī' to 1, 'í' to 2, 'ǐ' to 3, 'ì' to 4, 'ō' to 1, 'ó' to 2, 'ǒ' to 3, 'ò' to 4,
        'ū' to 1, 'ú' to 2, 'ǔ' to 3, 'ù' to 4, 'ǖ' to 1, 'ǘ' to 2, 'ǚ' to 3, 'ǜ' to 4,
    )
    private val PLAIN = mapOf(
        'ā' to 'a', 'á' to 'a', 'ǎ' to 'a', 'à' to 'a', 'ē' to 'e', 'é' to 'e', 'ě' to 'e', 'è' to 'e',
        'ī' to 'i', 'í' to 'i', 'ǐ' to 'i', 'ì' to 'i', 'ō' to 'o', 'ó' to 'o', 'ǒ' to 'o', 'ò' to 'o',
        'ū' to 'u', 'ú' to 'u', 'ǔ' to 'u', 'ù' to 'u', 'ǖ' to 'ü', 'ǘ' to 'ü', 'ǚ' to 'ü', 'ǜ' to 'ü',
    )

    /**
     * Initials and finals of characters read poorly, each tone's correct rate (-1 when the text has
     * no character of that tone) and, when [withWords], the characters read poorly.
     */
    fun parseAnalysis(xml: String?, withWords: Boolean = true): AnalysisResultDTO {
        val text = xml.orEmpty().let { raw ->
            runCatching { JSONObject(raw).optString("rendered_text", raw) }.getOrDefault(raw)
        }
        val sm = linkedSetOf<String>()
        val ym = linkedSetOf<String>()
        val words = linkedSetOf<String>()
        val toneTotal = IntArray(5)
        val toneGood = IntArray(5)
        CHAR.findAll(text).forEach { m ->
            val (color, pinyin, char) = m.destructured
            val good = color == "green"
            val tone = pinyin.firstNotNullOfOrNull { TONES[it] } ?: 0
            toneTotal[tone]++
            if (good) toneGood[tone]++
            if (!good && pinyin.isNotBlank()) {
                val plain = pinyin.map { PLAIN[it] ?: it }.joinToString("")
                val initial = INITIALS.firstOrNull { plain.startsWith(it) }
                initial?.let { sm += it }
                plain.removePrefix(initial.orEmpty()).takeIf { it.isNotEmpty() }?.let { ym += it }
                words += char
            }
        }
        fun rate(t: Int) = if (toneTotal[t] == 0) -1f else toneGood[t] * 100f / toneTotal[t]
        return AnalysisResultDTO(
            sm = sm.toList(), ym = ym.toList(),
            tone1_correct_rate = rate(1), tone2_correct_rate = rate(2),
            tone3_correct_rate = rate(3), tone4_correct_rate = rate(4),
            words = if (withWords) words.toList() else emptyList(),
        )
    }

    /**
     * The analysis in words: initials, finals and weak tones to practise (each blank when read
     * well), with the analysis itself as [EvaluateReport.result].
     */
    fun toEvaluateReport(analysis: AnalysisResultDTO): EvaluateReport {
        val sm = if (analysis.sm.isEmpty()) "" else string(R.string.qu_report_initials, analysis.sm.joinToString(", "))
        val ym = if (analysis.ym.isEmpty()) "" else string(R.string.qu_report_finals, analysis.ym.joinToString(", "))
        val tones = listOf(analysis.tone1_correct_rate, analysis.tone2_correct_rate, analysis.tone3_correct_rate, analysis.tone4_correct_rate)
            .mapIndexedNotNull { i, r -> if (r in 0f..59.99f) string(R.string.qu_report_tone, i + 1, r.toInt()) else null }
        return EvaluateReport(sm, ym, tones.joinToString("\n"), EvaluateReport.Result(analysis.words))
    }
}

/**
 * A pronunciation analysis in words: [smReport] initials, [ymReport] finals, [toneReport] tones
 * (each blank when nothing is to be practised); [result] the characters read poorly.
 */
data class EvaluateReport(
    val smReport: String,
    val ymReport: String,
    val toneReport: String,
    val result: Result,
) {
    data class Result(val error_words: List<String>)
}
