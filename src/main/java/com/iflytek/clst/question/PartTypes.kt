package com.iflytek.clst.question

/** Parts within a paper's section or a lesson run. */
enum class PartTypes(val type: Int) {
    None(0),
    KeTangPractice(1),
    KeHouPractice(2),
    Testing(3),
    Recommend(4);

    companion object {
        fun from(type: Int): PartTypes = values().firstOrNull { it.type == type } ?: None
    }
}
