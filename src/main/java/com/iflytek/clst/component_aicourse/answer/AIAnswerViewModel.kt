/*
 * Loads the question list for an AI course screen from the repository and shows it as LiveData.
 * The request depends on the logic type in the bundle's QuestionParams. While converting each
 * server question into a QuestionEntity, it records the matching business question in
 * questionToBizQuestionMap. Loading also sets guid, partType, initialQuestionIndex and
 * prepareIntro. submitQuestion needs that map and that guid, and getKeTangLogs needs the guid, so
 * questionList must finish loading before either is used.
 */
package com.iflytek.clst.component_aicourse.answer

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.iflytek.clst.component_aicourse.AIPartTypes
import com.iflytek.clst.component_aicourse.R
import com.iflytek.clst.component_aicourse.api.AICourseRepository
import com.iflytek.clst.component_aicourse.api.KeTangLog
import com.iflytek.clst.component_aicourse.api.QuestionEntityOfChoose
import com.iflytek.clst.component_aicourse.utils.AcQuestionParser
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.QuestionParams
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.net.KResult

class AIAnswerViewModel(
    private val bundle: Bundle
) : ViewModel() {

    private val aiCourseRepo by lazy { AICourseRepository.getInstance() }

    private val params by lazy {
        // Read lazily, so a missing parameter only throws on first use, inside the questionList
        // builder, where the catch turns it into an empty list.
        bundle.getParcelable<QuestionParams>("KEY_PARAM")
            ?: throw IllegalArgumentException("Question Param Can Not Be Null")
    }

    private val logicType by lazy { LogicTypes.from(params.logicType) }

    /**
     * 初始问题index
     */
    var initialQuestionIndex = -2

    /**
     * key: 科学问答问题
     * value: ai课程问题
     */
    internal val questionToBizQuestionMap = hashMapOf<QuestionEntity, QuestionEntityOfChoose>()

    /**
     * 必要参数
     */
    var guid = ""
    var partType: AIPartTypes = AIPartTypes.Testing
    var prepareIntro = ""


    /**
     * The builder runs when the list is first observed. Any failure, such as a missing param, an
     * error result or a non-success result, is caught and emitted as an empty list, so observers
     * cannot tell an error from having no questions.
     */
    val questionList = liveData {
        try {

            val question = when (logicType) {
                LogicTypes.AICourseTesting,
                LogicTypes.AICourseRecommend -> {
                    getQuestionListOfTestingAndRecommend()
                }

                LogicTypes.AICoursePractice -> {
                    getQuestionListOfPractice()
                }
                // 其他情况暂不支持
                else -> emptyList<QuestionEntity>()
            }

            emit(question)
        } catch (e: Exception) {
            emit(emptyList<QuestionEntity>())
        }
    }


    fun submitQuestion(
        question: QuestionEntity,
        skip: Boolean = false
    ): LiveData<KResult<Boolean>> = liveData {
        // A question that did not come from this view model's loading has no entry, and the
        // returned LiveData then emits nothing at all.
        val bizQuestion = questionToBizQuestionMap[question] ?: return@liveData
        emit(aiCourseRepo.submitQuestion(question, guid, bizQuestion, skip))
    }


    /**
     * Used only when params.topTitle is null; logic types not listed here give an empty title.
     */
    private fun getTopTitle() = when (logicType) {
        LogicTypes.AICourseTesting -> {
            getString(R.string.ac_testing_title)
        }
        LogicTypes.AICoursePractice -> {
            getString(R.string.ac_course_study_start)
        }
        LogicTypes.AICourseRecommend -> {
            getString(R.string.ac_ai_recommend_title)
        }
        else -> ""
    }


    private suspend fun getQuestionListOfPractice(): List<QuestionEntity> {

        // The restart flag is sent as 1 or 0.
        val result = aiCourseRepo.getPracticeQuestions(params.lessonId, if (params.restart) 1 else 0)

        // Any result other than Success throws, which ends loading through the catch in
        // questionList; past this point result is smart-cast so result.data is available.
        when (result) {
            is KResult.Error -> throw IllegalStateException(result.errorMsg)

            is KResult.Success -> {} // do nothing

            else -> throw IllegalStateException("Request Fail")
        }

        guid = result.data.current_guid
        initialQuestionIndex = result.data.current_question_index

        val finalList = arrayListOf<QuestionEntity>()

        // Only the first two parts are read: index 0 is treated as the KeTang part and index 1 as
        // the KeHou part.
        if (result.data.parts.isNotEmpty()) {
            val part = result.data.parts[0]
            val tempList = part.exercise_items ?: emptyList()
            val title = params.topTitle ?: getTopTitle()
            val kttList =
                AcQuestionParser.mapChooseQuestionListToQuestionEntityList(tempList, title) { q1, q2 ->
                    questionToBizQuestionMap[q1] = q2
                    q1.topSubTitle = part.part_title
                    q2.partType = AIPartTypes.KeTangPractice.type
                }

            // Numbering restarts for each part, so a three-item part gives "1/3", "2/3" and "3/3".
            kttList.forEachIndexed { index, questionEntity ->
                questionEntity.navTitle = "${index + 1}/${kttList.size}"
            }

            // Marks the end of the first part. If that part has no exercise items, nothing is
            // marked.
            kttList.lastOrNull()?.let { it.extra.lastOfPart = true }

            finalList.addAll(kttList)
        }

        // finalList holds only the first part here. With 5 first-part questions, an index of 6
        // selects KeHouPractice, while an index of 5 still selects KeTangPractice.
        partType = if (initialQuestionIndex > finalList.size) {
            AIPartTypes.KeHouPractice
        } else {
            AIPartTypes.KeTangPractice
        }

        // The second part's questions are added after the first part's, with their own numbering,
        // and none of them gets lastOfPart.
        if (result.data.parts.size > 1) {
            val part = result.data.parts[1]
            val tempList = part.exercise_items ?: emptyList()
            val title = params.topTitle ?: getTopTitle()
            val khList =
                AcQuestionParser.mapChooseQuestionListToQuestionEntityList(tempList, title) { q1, q2 ->
                    questionToBizQuestionMap[q1] = q2
                    q1.topSubTitle = part.part_title
                    q2.partType = AIPartTypes.KeHouPractice.type
                }
            khList.forEachIndexed { index, questionEntity ->
                questionEntity.navTitle = "${index + 1}/${khList.size}"
            }
            finalList.addAll(khList)
        }

        return finalList
    }


    private suspend fun getQuestionListOfTestingAndRecommend(): List<QuestionEntity> {

        // partType is set before the request, so it matches the logic type even if the request
        // then fails.
        val result = if (logicType == LogicTypes.AICourseTesting) {
            partType = AIPartTypes.Testing
            aiCourseRepo.getTestingQuestions(params.courseId, if (params.restart) 1 else 0)
        } else {
            partType = AIPartTypes.Recommend
            aiCourseRepo.getRecommendQuestions(params.courseId, if (params.restart) 1 else 0)
        }

        when (result) {
            is KResult.Error -> throw IllegalStateException(result.errorMsg)

            is KResult.Success -> {} // do nothing

            else -> throw IllegalStateException("Request Fail")
        }

        initialQuestionIndex = result.data.current_index
        guid = result.data.guid
        prepareIntro = result.data.testing_introduction ?: ""

        // With no lesson list the result is empty, but guid, the index and the intro text have
        // already been set.
        val list =
            result.data.lesson_list ?: run {
                return arrayListOf()
            }
        val tempList = arrayListOf<QuestionEntityOfChoose>()
        // The questions of all lessons are joined into one list, in lesson order.
        for (item in list) {
            tempList.addAll(item.question_list)
        }
        val title = params.topTitle ?: getTopTitle()
        // Unlike practice, no navTitle or topSubTitle is set, and every business question gets the
        // single partType chosen above.
        return AcQuestionParser.mapChooseQuestionListToQuestionEntityList(tempList, title) { q1, q2 ->
            questionToBizQuestionMap[q1] = q2
            q2.partType = partType.type
        }
    }


    fun getKeTangLogs(question: QuestionEntity): LiveData<KeTangLog?> = liveData {
        // Uses the guid stored by loading; before loading it is still the empty initial value. Any
        // non-success result is emitted as null.
        val result = aiCourseRepo.getKeTangLogs(params.lessonId, guid)
        if (result is KResult.Success) {
            emit(result.data)
        } else {
            emit(null)
        }
    }

}
