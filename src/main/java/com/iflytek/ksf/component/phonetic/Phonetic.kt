package com.iflytek.ksf.component.phonetic

/**
 * One written character and its pinyin syllable with tone mark ("" for punctuation, digits,
 * latin letters and the like).
 */
data class PhoneticCharacter(
    val text: String,
    val pinyin: String,
)

/**
 * A word: characters read together, drawn in one colour (a colour name or #RRGGBB, null for the
 * view's own colour). A word marked as a break starts a new line.
 */
data class PhoneticWord(
    val characters: List<PhoneticCharacter>,
    val color: String? = null,
    val isBreak: Boolean = false,
) {
    val text: String get() = characters.joinToString("") { it.text }

    /** The syllables of the word, separated by spaces. */
    val pinyin: String get() = characters.map { it.pinyin }.filter { it.isNotEmpty() }.joinToString(" ")
}

data class PhoneticSentence(
    val words: List<PhoneticWord>,
) {
    val characters: List<PhoneticCharacter> get() = words.flatMap { it.characters }

    val text: String get() = words.joinToString("") { it.text }
}
