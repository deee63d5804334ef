package com.iflytek.clst.question

/**
 * Kinds of mock exam: [type] names it in the app (screens' extras, QuestionParams), [serverType]
 * is the mock_type the paper list is asked for with.
 */
enum class MockTypes(val type: String, val serverType: Int) {
    None("", 0),
    HSK("hsk", 1),
    HSKK("hskk", 2),
    YCT("yct", 3);

    companion object {
        fun from(type: String?): MockTypes = values().firstOrNull { it.type == type } ?: None
    }
}
