package com.iflytek.clst.question.examination

/** Marking of an exam's written parts: none needed, waiting for the teacher, marked. */
enum class MarkStatusTypes(val type: Int) {
    None(0),
    Marking(1),
    Marked(2);

    companion object {
        fun from(type: Int): MarkStatusTypes = values().firstOrNull { it.type == type } ?: None
    }
}
