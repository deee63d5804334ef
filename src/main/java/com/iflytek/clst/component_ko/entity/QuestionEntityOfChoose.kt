/*
 * One question with its content, course and lesson ids, sequence numbers, guid and type code, all
 * required at construction.
 */
package com.iflytek.clst.component_ko.entity

data class QuestionEntityOfChoose(val content: String,
                                  val course_id: Int,
                                  val current_guid:String,
                                  val index: Int,
                                  val lesson_id: Int,
                                  val origin_seq_num: Int,
                                  val question_id: Int,
                                  val seq_num: Int,
                                  val type_code:String) {

    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it, and copy
     * resets it to 0.
     */
    var partType:Int=0

}
