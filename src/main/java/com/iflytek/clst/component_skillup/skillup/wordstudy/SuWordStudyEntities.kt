package com.iflytek.clst.component_skillup.skillup.wordstudy

import com.iflytek.library_business.entity.ResourceStatusTypes

/** The user's vocabulary plans (v1/study-word/plan-rows). */
data class SuWordStudyPlanApiEntity(
    var items: List<SuWordStudyPlanEntity>
)

/** What a new plan may be built from (v1/study-word/plan-param): word-list types and their levels. */
data class SuWordStudyAddPlanParamsEntity(
    val types: List<Type>
) {
    data class Type(
        /** e.g. hsk, cefr, eiken */
        val type: String,
        /** the type's shown name */
        val text: String,
        val levels: List<Level>
    )

    data class Level(
        val id: Int,
        val name: String,
        val resource_status: Int = ResourceStatusTypes.Lock.type
    ) {
        val resourceStatusTypes: ResourceStatusTypes
            get() = ResourceStatusTypes.from(resource_status)
    }
}

/** One plan's progress (v1/study-word/plan-info); challenge_status 3: the plan is finished. */
data class SuWordStudyPlanDetailEntity(
    val plan_id: Int,
    val plan_name: String,
    val daily_number: Int,
    val total_number: Int,
    val completed_number: Int,
    val today_plan_number: Int,
    val today_study_number: Int,
    val task_study_number: Int,
    val challenge_status: Int,
    val total_study_days: Int,
    val keep_study_days: Int
)

/** Learned words of a plan by day (v1/study-word/learned-rows). */
data class SuWordStudyLearnedWordsResponse(
    val items: List<Day>
) {
    data class Day(
        val date: String,
        val words: List<Word>
    )

    data class Word(
        val word_id: Int,
        val word: String,
        val translation_en: String = "",
        val translation_ja: String = "",
        val translation_ko: String = "",
        val translation_ru: String = "",
        val translation_th: String = "",
        val translation_zh: String = ""
    )
}

/** A row of the learned-words list: a day header ([itemType] 1) or a word ([itemType] 2). */
data class SuWordStudyLearnedWordsData(
    val itemType: Int = 2,
    val wordId: Int = 0,
    val correctWord: String = "",
    val translation: String = ""
) {
    val type: Int get() = itemType
    val word: String get() = correctWord
    val id: Int get() = wordId
}

data class StudyWordPlanStatusData(
    val success: List<SuWordStudyPlanEntity>?,
    val error: String?
)

data class StudyWordAddPlanParamsStatusData(
    val success: SuWordStudyAddPlanParamsEntity?,
    val error: String?
)

data class StudyWordPlanDetailData(
    val success: SuWordStudyPlanDetailEntity?,
    val error: String?
)

data class StudyWordLearnedWordsStatusData(
    val success: List<SuWordStudyLearnedWordsData>?,
    val error: String?
)
