/*
 * Immutable homework record: id, names, publish and close times kept as plain strings, and an
 * unfinished flag defaulting to false.
 */
package com.iflytek.clst.component_ko.entity

data class HomeworkItemEntity(
    val homeworkId: Int,
    val homeworkName: String,
    val teacherName: String,
    val publishTime: String,
    val closeTime: String,
    val unfinished: Boolean = false
) {
    /**
     * Gives the same field order and format as the generated data-class toString.
     */
    override fun toString(): String {
        return "HomeworkItemEntity(homeworkId=$homeworkId, homeworkName=$homeworkName, teacherName=$teacherName, publishTime=$publishTime, closeTime=$closeTime, unfinished=$unfinished)"
    }
}
