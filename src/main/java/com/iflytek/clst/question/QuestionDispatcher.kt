package com.iflytek.clst.question

import com.iflytek.library_business.api.LogItem
import org.json.JSONArray

/**
 * Keeps and marks the answers of one kind of question. [setAnswer] puts an answer on a question
 * (typed by the user, or restored from a log: [log] is the log row or result it came from); a
 * null answer keeps the one the question holds. The question's scene is left to the caller.
 */
open class QuestionDispatcher {

    open fun setAnswer(item: QuestionEntity, answer: String?, sceneType: SceneTypes, log: Any? = null) {
        if (answer != null) item.userAnswer = answer
        if (log is LogItem) item.skipped = log.is_skipped == 1
    }

    open fun isAnswered(question: QuestionEntity, logicType: LogicTypes): Boolean =
        question.userAnswer.isNotBlank()

    /** Marks the answer against the key, scaled to the question's full marks. */
    open suspend fun getResultSuspend(question: QuestionEntity): Any = getResult(question)

    open fun getResult(question: QuestionEntity): QuestionResult {
        val correct = question.isCorrect
        return QuestionResult(if (correct) question.score else 0f, correct)
    }
}

/** Free-text answers: answered when not blank; the score is the teacher's (kept in userScore). */
class OpenQuestionDispatcher : QuestionDispatcher() {
    override fun setAnswer(item: QuestionEntity, answer: String?, sceneType: SceneTypes, log: Any?) {
        super.setAnswer(item, answer, sceneType, log)
        if (log is LogItem) item.userScore = log.total_score.toFloat()
    }

    override fun getResult(question: QuestionEntity) =
        QuestionResult(question.userScore, question.userAnswer.isNotBlank())
}

/**
 * Questions made of child questions. A group's answer is a JSON list of
 * {"question_id": child index, "answer_result": answer, "total_score": score}; a child given
 * here is passed on to its own type's dispatcher.
 */
class GroupQuestionDispatcher : QuestionDispatcher() {
    override fun setAnswer(item: QuestionEntity, answer: String?, sceneType: SceneTypes, log: Any?) {
        if (item.questions.isEmpty()) {
            val own = item.questionType.dispatcher
            if (own !== this) own.setAnswer(item, answer, sceneType, log) else if (answer != null) item.userAnswer = answer
            return
        }
        if (log is LogItem) item.skipped = log.is_skipped == 1
        if (answer.isNullOrBlank()) {
            item.userAnswer = makeAnswer(item)
            return
        }
        item.userAnswer = answer
        val rows = runCatching { JSONArray(answer) }.getOrNull() ?: return
        for (i in 0 until rows.length()) {
            val row = rows.optJSONObject(i) ?: continue
            val child = item.questions.firstOrNull { it.index == row.optInt("question_id") } ?: continue
            child.questionType.dispatcher.setAnswer(child, row.optString("answer_result"), sceneType)
            if (row.has("total_score")) child.userScore = row.optDouble("total_score").toFloat()
        }
    }

    override fun isAnswered(question: QuestionEntity, logicType: LogicTypes): Boolean =
        question.questions.isNotEmpty() && question.questions.all {
            it.example || it.questionType.dispatcher.isAnswered(it, logicType)
        }

    override fun getResult(question: QuestionEntity): QuestionResult {
        val real = question.questions.filter { !it.example }
        if (real.isEmpty()) return QuestionResult(0f, false)
        val results = real.map { it.questionType.dispatcher.getResult(it).also { r -> it.userScore = r.score } }
        return QuestionResult(results.map { it.score }.average().toFloat(), results.all { it.correct })
    }

    private fun makeAnswer(item: QuestionEntity): String {
        val rows = JSONArray()
        item.questions.forEach {
            rows.put(org.json.JSONObject().put("question_id", it.index).put("answer_result", it.userAnswer)
                .put("total_score", it.userScore.toDouble()))
        }
        return rows.toString()
    }
}

/**
 * Spoken answers, scored by the speech evaluation. A restored answer carries its evaluation: an
 * [AudioEvaluateResult] or a log row (evaluate_html, record_file, total_score).
 */
class AudioEvaluateQuestionDispatcher : QuestionDispatcher() {

    /** A stored evaluation: the coloured [html], the user's [soundFile], and the scores. */
    data class AudioEvaluateResult(
        val html: String?,
        val soundFile: String?,
        val score: Float,
        val fluencyScore: Float,
        val integrityScore: Float,
        val xml: String?,
    )

    override fun setAnswer(item: QuestionEntity, answer: String?, sceneType: SceneTypes, log: Any?) {
        if (answer != null) item.userAnswer = answer
        val res = item.evaluateResource
        when (log) {
            is AudioEvaluateResult -> {
                res.userAudio = log.soundFile
                item.userScore = log.score
                if (!log.html.isNullOrBlank()) res.bodyRenderedXml = listOf(log.html)
            }
            is LogItem -> {
                item.skipped = log.is_skipped == 1
                if (log.record_file.isNotBlank()) res.userAudio = log.record_file
                item.userScore = log.total_score.toFloat()
                if (log.evaluate_html.isNotBlank()) res.bodyRenderedXml = listOf(log.evaluate_html)
            }
        }
        if (log != null || res.userAudio != null) res.stateOfEvaluate = StateOfEvaluate.Done
    }

    override fun isAnswered(question: QuestionEntity, logicType: LogicTypes): Boolean =
        question.evaluateResource.stateOfEvaluate.state >= StateOfEvaluate.Answered.state

    override fun getResult(question: QuestionEntity) =
        QuestionResult(question.userScore, question.userScore >= 60f)
}
