package com.iflytek.clst.question.ui

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.iflytek.clst.question.ConvertOptions
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionConverters
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.clst.question.ResourceReader
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.api.QuestionRepository
import com.iflytek.library_business.net.KResult
import java.io.File

/**
 * A run of a paper (level test, mock exam): the questions of the paper's folder, a run started on
 * the server (continuing where the last unfinished run of the paper stopped), each answer sent as
 * it is given.
 */
open class PaperAnswerViewModel(private val bundle: Bundle) : ViewModel() {

    val params: QuestionParams by lazy {
        bundle.getParcelable<QuestionParams>(QuestionRouter.KEY_PARAM)
            ?: throw IllegalArgumentException("Question Param Can Not Be Null")
    }
    val logicType: LogicTypes by lazy { LogicTypes.from(params.logicType) }

    var guid: String = ""
    var initialQuestionIndex = 0

    /** The run's paper id on the server. */
    open val paperKey: String get() = params.paperId.orEmpty()

    val questionList: LiveData<List<QuestionEntity>> = liveData {
        val questions = runCatching { loadQuestions() }.getOrDefault(emptyList())
        if (questions.isEmpty()) {
            emit(emptyList())
            return@liveData
        }
        questions.forEachIndexed { i, q ->
            q.index = i + 1
            q.navTitle = "${i + 1} / ${questions.size}"
            if (q.topTitle.isBlank()) q.topTitle = params.topTitle.orEmpty()
            q.questions.forEachIndexed { j, c -> c.index = j + 1 }
        }
        when (val run = QuestionRepository.startPaper(params.logicType, paperKey, params.homeworkId, questions.size)) {
            is KResult.Success -> {
                guid = run.data.guid
                initialQuestionIndex = run.data.current_index + 1
                // questions answered in an earlier session of the run are not asked again
                run.data.answered.forEach { i -> questions.getOrNull(i - 1)?.sceneType = SceneTypes.Review }
                emit(questions)
            }
            is KResult.Error -> emit(emptyList())
        }
    }

    internal suspend fun loadForReport(): List<QuestionEntity> = loadQuestions()

    /** The paper's questions, from its folder. */
    protected open suspend fun loadQuestions(): List<QuestionEntity> {
        val dir = if (params.dirPath.isNotBlank()) File(params.dirPath)
        else ResourceReader.getResDir(if (logicType == LogicTypes.LevelTest) "/level" else "/hsk", paperKey)
        return QuestionConverters.defaultQuestionConverter.convert(
            ConvertOptions(dirPath = dir, fileName = params.fileName, title = params.topTitle, sceneType = SceneTypes.Answer, logicType = logicType)
        )
    }

    fun postAnswer(question: QuestionEntity, skip: Boolean): LiveData<KResult<Any>> = liveData {
        val dispatcher = question.questionType.dispatcher
        val result = if (skip) null else dispatcher.getResult(question)
        // a group's answer carries its children's scores, which getResult has just given them
        if (!skip && question.questions.isNotEmpty()) dispatcher.setAnswer(question, null, SceneTypes.Answer)
        if (result != null) question.userScore = result.score
        emit(QuestionRepository.answerPaper(guid, question.index, if (skip) "" else question.userAnswer, result?.score ?: 0f, skip))
    }
}
