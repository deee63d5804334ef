package com.iflytek.clst.question.ui

import android.os.Bundle
import com.iflytek.clst.question.ConvertOptions
import com.iflytek.clst.question.QuestionConverters
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.api.QuestionRepository
import com.iflytek.library_business.net.KResult

/**
 * A run of recommended practice: the server's questions for one weakness ([params] module:
 * initials, finals, tone or word; serverContent: which one), answered like a paper.
 */
class SmartRecommendAnswerViewModel(bundle: Bundle) : PaperAnswerViewModel(bundle) {

    override val paperKey: String get() = "recommend-${params.module}-${params.serverContent}"

    override suspend fun loadQuestions(): List<QuestionEntity> {
        val res = QuestionRepository.getSmartRecommend(params.serverContent.orEmpty(), params.module.orEmpty())
        if (res !is KResult.Success) return emptyList()
        val json = "{\"items\":[" + res.data.joinToString(",") { it.content } + "]}"
        return QuestionConverters.defaultQuestionConverter.convert(
            ConvertOptions(title = params.topTitle, sceneType = SceneTypes.Answer, logicType = logicType).apply { this.json = json }
        )
    }
}
