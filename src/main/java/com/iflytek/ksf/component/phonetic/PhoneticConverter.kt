package com.iflytek.ksf.component.phonetic

import android.util.Xml
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * Converts between text, PhoneticSentence and the phonetic XML the app stores and shows:
 * `<span><font color="black" pinyin="nǐ hǎo">你好</font>...</span>`, one font element per word,
 * its syllables space-separated in the pinyin attribute; `break="true"` starts a new line.
 * Several spans may follow one another.
 */
object PhoneticConverter {

    private const val DEFAULT_COLOR = "black"

    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITH_TONE_MARK
        vCharType = HanyuPinyinVCharType.WITH_U_UNICODE
    }

    /**
     * The pinyin of one character (its most common reading), "" when it has none.
     */
    fun pinyinOf(char: Char): String =
        PinyinHelper.toHanyuPinyinStringArray(char, format)?.firstOrNull() ?: ""

    /**
     * Every character of text becomes a word of its own, with its pinyin.
     */
    fun convertTextToSentence(text: String): PhoneticSentence =
        PhoneticSentence(text.map { PhoneticWord(listOf(PhoneticCharacter(it.toString(), pinyinOf(it)))) })

    fun convertTextToXml(text: String): String = convertSentenceToXml(convertTextToSentence(text))

    /** The marked-up form of a plain sentence (its text with the pinyin of each character). */
    fun convertSentenceToXml(sentence: String): String = convertTextToXml(sentence)

    fun convertSentenceToXml(sentence: PhoneticSentence): String = buildString {
        append("<span>")
        sentence.words.forEach { word ->
            append("<font color=\"").append(escape(word.color ?: DEFAULT_COLOR)).append('"')
            if (word.isBreak) append(" break=\"true\"")
            append(" pinyin=\"").append(escape(word.pinyin)).append("\">")
            append(escape(word.text))
            append("</font>")
        }
        append("</span>")
    }

    /**
     * Reads phonetic XML. Text outside font elements becomes words without pinyin; plain text
     * with no markup at all is read as text and given pinyin.
     */
    fun convertXmlToSentence(xml: String): PhoneticSentence {
        if (!xml.trimStart().startsWith("<")) return convertTextToSentence(xml)
        val parser = Xml.newPullParser()
        parser.setInput(StringReader("<root>$xml</root>"))
        val words = mutableListOf<PhoneticWord>()
        var fontPinyin: String? = null
        var fontColor: String? = null
        var fontBreak = false
        val fontText = StringBuilder()
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> if (parser.name == "font") {
                    fontPinyin = parser.getAttributeValue(null, "pinyin") ?: ""
                    fontColor = parser.getAttributeValue(null, "color")
                    fontBreak = parser.getAttributeValue(null, "break") == "true"
                    fontText.setLength(0)
                }
                XmlPullParser.TEXT -> if (fontPinyin != null) {
                    fontText.append(parser.text)
                } else if (parser.text.isNotBlank()) {
                    words += PhoneticWord(parser.text.map { PhoneticCharacter(it.toString(), "") })
                }
                XmlPullParser.END_TAG -> if (parser.name == "font" && fontPinyin != null) {
                    words += PhoneticWord(pair(fontText.toString(), fontPinyin), fontColor, fontBreak)
                    fontPinyin = null
                }
            }
            event = parser.next()
        }
        return PhoneticSentence(words)
    }

    /**
     * Gives the syllables to the characters that have a reading, in order; the others get "".
     */
    private fun pair(text: String, pinyin: String): List<PhoneticCharacter> {
        val syllables = pinyin.split(' ').filter { it.isNotEmpty() }.toMutableList()
        val readable = text.count { pinyinOf(it).isNotEmpty() }
        return text.map { char ->
            val takes = if (readable == syllables.size) pinyinOf(char).isNotEmpty() else syllables.isNotEmpty()
            PhoneticCharacter(char.toString(), if (takes && syllables.isNotEmpty()) syllables.removeAt(0) else "")
        }
    }

    private fun escape(s: String) = s
        .replace("&", "&amp;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")
        .replace("\"", "&quot;")
}
