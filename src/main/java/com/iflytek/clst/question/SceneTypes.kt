package com.iflytek.clst.question

/** Where a question is shown: being answered, reviewed after answering, or in a report. */
enum class SceneTypes(val type: Int) {
    UnKnow(0),
    Answer(1),
    Review(2),
    Report(3);

    companion object {
        fun from(type: Int): SceneTypes = values().firstOrNull { it.type == type } ?: UnKnow
    }
}
