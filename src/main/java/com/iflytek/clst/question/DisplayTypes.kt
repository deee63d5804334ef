package com.iflytek.clst.question

/** How an option resource is drawn: a plain row, or a card holding one word. */
enum class DisplayTypes {
    Normal,
    WordCard
}
