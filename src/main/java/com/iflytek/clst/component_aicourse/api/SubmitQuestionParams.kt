/*
 * Builds the request body for submitting one question's result. Each of the three companion
 * factories copies the course, lesson, question, sequence and part-type values from
 * QuestionEntityOfChoose, and the index from QuestionEntity. They differ in how they fill the
 * score, recording and answer fields, and in the skip flag. Spoken-evaluation questions take their
 * scores from the evaluation result, choice questions take them from the user's score, and skipped
 * questions send zeros.
 */
package com.iflytek.clst.component_aicourse.api

import com.iflytek.clst.question.QuestionEntity
import com.iflytek.ksf.component.phonetic.PhoneticConverter
import com.iflytek.library_business.utils.JsonParser

/**
 * is_skipped is 1 only from ofSkipParams and 0 from the other two factories. evaluate_xml is empty
 * from all three, while the per-sentence phonetic XML list is sent in evaluate_html.
 */
data class SubmitQuestionParams(
    val course_id: Int,
    val lesson_id: Int,
    val guid: String,
    val question_id: Int,
    val index: Int,
    val seq_num: Int,
    val origin_seq_num: Int,
    val evaluate_html: String,
    val record_duration: Int,
    val sound_file: String,
    val evaluate_result: String,
    val accuracy_score: Int,
    val fluency_score: Int,
    val integrity_score: Int,
    val total_score: Int,
    val answer_result: String,
    val part_type: Int,
    val evaluate_xml: String,
    val is_skipped: Int
) {
    companion object {
        /**
         * 构造评测题的提交题结果参数
         */
        fun ofEvaluateParams(
            question: QuestionEntity,
            guid: String,
            questionEntityOfChoose: QuestionEntityOfChoose
        ): SubmitQuestionParams {
            // Throws IllegalArgumentException when the evaluation has no result, so call this only
            // after scoring has finished. Inside the block, mp3Url, xmlUrl and the four scores are
            // read from that result.
            with(question.evaluateResource.result ?: throw IllegalArgumentException("评测参数错误")) {
                // Converts each body sentence to phonetic XML, one string per sentence in body
                // order. An empty body gives an empty list.
                val evaluate_xml = question.body.map {
                    it.sentence
                }.map {
                    PhoneticConverter.convertSentenceToXml(it)
                }
                // Missing audio or result URLs become empty strings. The recording time comes from
                // the evaluation resource rather than from the result.
                return SubmitQuestionParams(
                    course_id = questionEntityOfChoose.course_id,
                    lesson_id = questionEntityOfChoose.lesson_id,
                    guid = guid,
                    question_id = questionEntityOfChoose.question_id,
                    index = question.index,
                    seq_num = questionEntityOfChoose.seq_num,
                    origin_seq_num = questionEntityOfChoose.origin_seq_num,
                    evaluate_html = JsonParser.toJson(evaluate_xml),
                    record_duration = question.evaluateResource.userRecordTime,
                    sound_file = mp3Url ?: "",
                    evaluate_result = xmlUrl ?: "",
                    accuracy_score = accuracyScore,
                    fluency_score = fluencyScore,
                    integrity_score = integrityScore,
                    total_score = totalScore,
                    answer_result = question.userAnswer,

                    part_type = questionEntityOfChoose.partType,
                    evaluate_xml = "",
                    is_skipped = 0
                )
            }
        }

        /**
         * 构造选择题的提交题结果参数
         */
        fun ofParams(
            question: QuestionEntity,
            guid: String,
            questionEntityOfChoose: QuestionEntityOfChoose
        ): SubmitQuestionParams {
            // With question as the receiver, userScore and userAnswer are read from it. The
            // recording and sub-score fields are left at zero or empty.
            return with(question) {
                SubmitQuestionParams(
                    course_id = questionEntityOfChoose.course_id,
                    lesson_id = questionEntityOfChoose.lesson_id,
                    guid = guid,
                    question_id = questionEntityOfChoose.question_id,
                    index = question.index,
                    seq_num = questionEntityOfChoose.seq_num,
                    origin_seq_num = questionEntityOfChoose.origin_seq_num,
                    evaluate_html = "",
                    record_duration = 0,
                    sound_file = "",
                    evaluate_result = "",
                    accuracy_score = 0,
                    fluency_score = 0,
                    integrity_score = 0,
                    total_score = userScore.toInt(),
                    answer_result = userAnswer,
                    part_type = questionEntityOfChoose.partType,
                    evaluate_xml = "",
                    is_skipped = 0
                )
            }
        }

        /**
         * 构造跳过题目的提交题结果参数
         */
        fun ofSkipParams(
            question: QuestionEntity,
            guid: String,
            questionEntityOfChoose: QuestionEntityOfChoose
        ): SubmitQuestionParams {
            // Only identifiers, index and part type carry over. The score and answer fields are
            // cleared, and is_skipped is set to 1.
            return with(question) {
                SubmitQuestionParams(
                    course_id = questionEntityOfChoose.course_id,
                    lesson_id = questionEntityOfChoose.lesson_id,
                    guid = guid,
                    question_id = questionEntityOfChoose.question_id,
                    index = question.index,
                    seq_num = questionEntityOfChoose.seq_num,
                    origin_seq_num = questionEntityOfChoose.origin_seq_num,
                    evaluate_html = "",
                    record_duration = 0,
                    sound_file = "",
                    evaluate_result = "",
                    accuracy_score = 0,
                    fluency_score = 0,
                    integrity_score = 0,
                    total_score = 0,
                    answer_result = "",
                    part_type = questionEntityOfChoose.partType,
                    evaluate_xml = "",
                    is_skipped = 1
                )
            }
        }
    }
}
