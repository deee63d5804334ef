package com.iflytek.library_business.helper

import android.graphics.Color
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.evaluate.chinese.CommonPinyinTextItem
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/**
 * Reads the texts of the resources and of the evaluation: marked-up text
 * (`<span><font color="green" pinyin="hàn">汉</font>...</span>`, a `break="true"` font is a line
 * break) or plain Chinese, into what the pinyin view shows: one entry a character with its pinyin,
 * and its colour. Plain characters take their pinyin from the dictionary.
 */
object PinyinTextHelper {
    private val FONT = Regex("<font([^>]*)(?<!/)>(.*?)</font>|<font([^>]*)/>", RegexOption.DOT_MATCHES_ALL)
    private val ATTR = Regex("(\\w+)\\s*=\\s*\"([^\"]*)\"")
    private val TAG = Regex("<[^>]+>")
    private val DEFAULT_COLOR = Color.BLACK

    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITH_TONE_MARK
        vCharType = HanyuPinyinVCharType.WITH_U_UNICODE
    }

    fun convert(text: String?): CommonPinyinContentEntity {
        val items = ArrayList<CommonPinyinTextItem>()
        val colors = ArrayList<Int>()
        if (text.isNullOrEmpty()) return CommonPinyinContentEntity(items, colors)
        if (!text.contains("<font")) {
            plain(unescape(text.replace(TAG, "")), DEFAULT_COLOR, null, items, colors)
            return CommonPinyinContentEntity(items, colors)
        }
        var last = 0
        for (m in FONT.findAll(text)) {
            // text between fonts is plain
            plain(unescape(text.substring(last, m.range.first).replace(TAG, "")), DEFAULT_COLOR, null, items, colors)
            last = m.range.last + 1
            val attrs = ATTR.findAll(m.groupValues[1] + m.groupValues[3]).associate { it.groupValues[1] to it.groupValues[2] }
            if (attrs["break"] == "true") {
                items.add(CommonPinyinTextItem("\n" to ""))
                colors.add(DEFAULT_COLOR)
                continue
            }
            if (attrs["ignore"] == "true") continue
            val color = colorOf(attrs["color"])
            plain(unescape(m.groupValues[2].replace(TAG, "")), color, attrs["pinyin"], items, colors)
        }
        plain(unescape(text.substring(last).replace(TAG, "")), DEFAULT_COLOR, null, items, colors)
        return CommonPinyinContentEntity(items, colors)
    }

    /** The characters of [content] with the pinyin given ([pinyin], one syllable a character) or looked up. */
    private fun plain(content: String, color: Int, pinyin: String?, items: MutableList<CommonPinyinTextItem>, colors: MutableList<Int>) {
        if (content.isEmpty()) return
        val syllables = pinyin?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() } ?: emptyList()
        var i = 0
        content.forEach { c ->
            val py = if (isHan(c)) (syllables.getOrNull(i++) ?: if (pinyin == null) pinyinOf(c) else "") else ""
            items.add(CommonPinyinTextItem(c.toString() to py))
            colors.add(color)
        }
    }

    fun isHan(c: Char): Boolean = Character.UnicodeScript.of(c.code) == Character.UnicodeScript.HAN

    /** The dictionary pinyin of a character (first reading), "" for others. */
    fun pinyinOf(c: Char): String = try {
        (PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull() ?: "").let(::thirdToneMarks)
    } catch (e: Exception) {
        ""
    }

    /** The dictionary writes the third tone with a breve (ă); pinyin marks it with a caron (ǎ). */
    private fun thirdToneMarks(pinyin: String): String = pinyin.map {
        when (it) {
            'ă' -> 'ǎ'; 'ĕ' -> 'ě'; 'ĭ' -> 'ǐ'; 'ŏ' -> 'ǒ'; 'ŭ' -> 'ǔ'
            else -> it
        }
    }.joinToString("")

    /** Plain text of a marked-up text (its characters, without pinyin). */
    fun plainText(text: String?): String = convert(text).pinyinText.joinToString("") { it.pinyinTextPair.first }

    private fun colorOf(name: String?): Int = try {
        if (name.isNullOrBlank()) DEFAULT_COLOR else Color.parseColor(name)
    } catch (e: IllegalArgumentException) {
        DEFAULT_COLOR
    }

    private fun unescape(s: String) = s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
        .replace("&nbsp;", " ").replace("&amp;", "&")
}
