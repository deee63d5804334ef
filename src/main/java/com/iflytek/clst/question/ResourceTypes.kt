package com.iflytek.clst.question

/** What a body or option resource of a question holds; [key] is its "type" in the resource JSON. */
enum class ResourceTypes(val type: Int, val key: String) {
    Text(1, "text"),
    Audio(2, "audio"),
    Image(3, "image"),
    /** A Chinese sentence shown with pinyin and read aloud. */
    Phonetic(4, "phonetic"),
    /** One syllable (pinyin) to read aloud. */
    Syllable(5, "syllable");

    companion object {
        fun from(type: Int): ResourceTypes = values().firstOrNull { it.type == type } ?: Text
        fun fromKey(key: String?): ResourceTypes = values().firstOrNull { it.key == key } ?: Text
    }
}
