package com.iflytek.clst.component_ko.entity

/**
 * 课本类型（字词=1、语句=2、课文=3、情景=4
 */
sealed class SuBookType(val typeId: Int) {
    // 字词
    object Word : SuBookType(1)

    // 语句
    object Sentence : SuBookType(2)

    // 课文
    object Passage : SuBookType(3)

    // 情景
    object Dialog : SuBookType(4)

}
