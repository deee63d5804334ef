package com.iflytek.clst.question

/** Kinds of mock exam; [serverType] is the mock_type the paper list is asked for with. */
enum class MockTypes(val type: Int, val serverType: Int) {
    None(0, 0),
    HSK(1, 1),
    HSKK(2, 2),
    YCT(3, 3);

    companion object {
        fun from(type: Int): MockTypes = values().firstOrNull { it.type == type } ?: None
    }
}
