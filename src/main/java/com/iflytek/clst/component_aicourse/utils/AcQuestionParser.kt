package com.iflytek.clst.component_aicourse.utils

import com.iflytek.clst.component_aicourse.R
import com.iflytek.clst.component_aicourse.api.AnswerResultItem
import com.iflytek.clst.component_aicourse.api.QuestionEntityOfChoose
import com.iflytek.clst.question.AudioEvaluateQuestionDispatcher
import com.iflytek.clst.question.ConvertOptions
import com.iflytek.clst.question.QuestionConverters
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.QuestionTypes
import com.iflytek.clst.question.SceneTypes
import com.iflytek.ksf.component.getString

import java.io.File

object AcQuestionParser {

    suspend fun mapChooseQuestionListToQuestionEntityList(
        list: List<QuestionEntityOfChoose>,
        topTitle: String?,
        onQuestionZipped: (question: QuestionEntity, extra: QuestionEntityOfChoose) -> Unit
    ): List<QuestionEntity> {
        val ret: MutableList<QuestionEntity> = mutableListOf()
        // Each content must be one JSON object. For two items the result is {"items":[a,b]}, and
        // an empty list gives {"items":[]}.
        val collection = list.joinToString(",") { it.content }
        val jsonStr = "{\"items\":[$collection]}"
        ret.addAll(
            QuestionConverters.defaultQuestionConverter.convert(
                ConvertOptions(
                    sceneType = SceneTypes.Answer,
                    questionType = QuestionTypes.none,
                    title = topTitle,
                    dirPath = File("")
                ).apply { json = jsonStr }
            )
        )
        // 转换后的题目与原始数据一一对应
        val questions = ret.zip(list)

        // zip pairs results with inputs by position and stops at the shorter list, so any extra
        // entries on either side are dropped silently.
        questions.forEach {
            // The callback runs before the fields below are overwritten, so it sees the values the
            // converter produced.
            onQuestionZipped(it.first, it.second)
            it.first.run {
                extra.lessonId = it.second.lesson_id
                extra.courseId = it.second.course_id
                index = it.second.index
                id = it.second.seq_num
                // Uses the index assigned just above, so item 3 of 10 shows "3/10".
                navTitle = "${index}/${list.size}"
                score = 100F
            }
        }

        // Output follows the server-given index, not the order of the input list.
        ret.sortBy { it.index }
        return ret
    }

    suspend fun mapAnswerResultItemListToQuestionEntityList(
        list: List<AnswerResultItem>,
        onQuestionZipped: (question: QuestionEntity, extra: AnswerResultItem) -> Unit
    ): List<QuestionEntity> {
        val ret: MutableList<QuestionEntity> = mutableListOf()
        val collection = list.joinToString(",") { it.content }
        val jsonStr = "{\"items\":[$collection]}"
        ret.addAll(
            QuestionConverters.defaultQuestionConverter.convert(
                ConvertOptions(
                    sceneType = SceneTypes.Answer,
                    questionType = QuestionTypes.none,
                    title = getString(R.string.ac_ai_course_list_title),
                    dirPath = File("")
                ).apply { json = jsonStr }
            )
        )
        // 转换后的题目与原始数据一一对应
        val questions = ret.zip(list)

        questions.forEach {
            onQuestionZipped(it.first, it.second)
            it.first.run {
                userScore = it.second.question_score
                index = it.second.index
                navTitle = "${index}/${list.size}"
                // By default the question itself is passed to setAnswer. Audio-evaluation
                // questions get their evaluation result and scores instead.
                var extra: Any? = this
                if (questionType.isAudioEvaluate) {
                    extra = AudioEvaluateQuestionDispatcher.AudioEvaluateResult(
                        it.second.evaluate_html,
                        it.second.sound_file,
                        it.second.question_score,
                        it.second.fluency_score,
                        it.second.integrity_score,
                        ""
                    )
                }
                // Restores the saved answer in report mode.
                questionType.dispatcher
                    .setAnswer(this, it.second.answer_result, SceneTypes.Report, extra)
                score = 100F
            }
        }

        ret.sortBy { it.index }
        return ret
    }

}
