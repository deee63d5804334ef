/*
 * Copies a learner's stored answers from log items into question entities, pairing the two lists
 * by position. A grouped question with sub-questions gets its answer JSON split per sub-question
 * and matched by index. Any other question takes its score, annotation, answer text and evaluation
 * HTML straight from its log entry. Answered entities go to their question type's dispatcher and
 * switch to the review scene.
 */
package com.iflytek.clst.component_textbook

import com.google.common.reflect.TypeToken
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.SceneTypes
import com.iflytek.debugkit.DebugKit
import com.iflytek.library_business.api.LogItem
import com.iflytek.library_business.utils.JsonParser

object TbQuestionParser {
    /**
     * Keys each element by fn; when two elements give the same key the later one wins, and a null
     * key is stored like any other.
     */
    private fun <X, T> List<T>.mapToMap(fn: (T) -> X): Map<X, T> {
        val map = hashMapOf<X, T>()
        this.forEach {
            map[fn(it)] = it
        }
        return map
    }

    fun makeupAnswer(
        questions: List<QuestionEntity>,
        items: List<LogItem>,
        sceneType: SceneTypes
    ) {

        // Entries are paired by index, so a count mismatch shows a debug toast and leaves every
        // entity untouched.
        if (questions.size != items.size) {
            DebugKit.toast("资源中的questionCount与数据库不一致，联系后端处理")
            return
        }
        questions.forEachIndexed { i, item ->
            when {

                // One log entry holds a JSON list of answers for all of this question's
                // sub-questions.
                item.questionType.options.group
                        && item.questions.isNotEmpty() -> {

                    val quizAnswers = items[i]

                    val answerJson = quizAnswers.answer_result
                    val answers: List<AnswerItem?>? =
                        JsonParser.toList(answerJson) { object : TypeToken<List<AnswerItem?>?>() {} }
                    // sub-question answers keyed by question id
                    val mapAnswers = answers?.mapToMap { a -> a?.question_id }

                    // The parent is zeroed while each sub-question is scored out of 100.
                    item.score = 0f
                    item.userScore = 0f
                    item.questions.forEach { sub ->
                        sub.score = 100f
                        // A sub-question with index 2 takes the answer whose question_id is 2;
                        // unmatched sub-questions, or all of them when the list is null, get no
                        // answer.
                        val anser = mapAnswers?.let { it[sub.index] }
                        anser?.let {
                            sub.userScore = it.total_score
                            // The scene becomes Review before dispatch, yet setAnswer receives the
                            // caller's sceneType.
                            sub.sceneType = SceneTypes.Review
                            item.questionType.dispatcher.setAnswer(
                                item = sub,
                                answer = it.answer_result,
                                sceneType = sceneType,
                                log = quizAnswers
                            )
                        }
                    }
                    // The whole JSON also goes to the parent, which switches to Review only after
                    // its dispatch.
                    if (answerJson.isNotBlank()) {
                        item.questionType.dispatcher.setAnswer(
                            item = item,
                            answer = answerJson,
                            sceneType = sceneType,
                            log = quizAnswers,
                        )
                        item.sceneType = SceneTypes.Review
                    }
                }

                else -> {

                    val quizAnswers = items[i]
                    val answerJson = quizAnswers.answer_result
                    val html = quizAnswers.evaluate_html

                    item.extra.annotation = quizAnswers.annotation?.annotation_text.orEmpty()

                    // Plain question: scored out of 100, with the user score taken from the log.
                    item.score = 100f
                    item.userScore = quizAnswers.total_score.toFloat()
                    if (answerJson.isNotBlank()) {
                        item.sceneType = SceneTypes.Review
                        item.questionType.dispatcher.setAnswer(
                            item = item,
                            answer = answerJson,
                            sceneType = sceneType,
                            log = quizAnswers
                        )
                    }
                    when {
                        // This runs after the answer dispatch, so an entry with both answer text
                        // and HTML gets setAnswer twice, the HTML last.
                        html.isNotBlank() -> {
                            item.sceneType = SceneTypes.Review
                            item.questionType.dispatcher.setAnswer(
                                item = item,
                                answer = html,
                                sceneType = sceneType,
                                log = quizAnswers
                            )
                        }
                    }
                }
            }

        }
    }
}
