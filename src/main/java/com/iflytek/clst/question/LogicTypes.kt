package com.iflytek.clst.question

/**
 * The flow a question run belongs to. [urlPath] is the module segment of the exercise-log
 * endpoints (v1/<urlPath>/...), [recommendType] the type the smart analysis is stored and read
 * under (0: none).
 */
enum class LogicTypes(val type: Int, val urlPath: String, val recommendType: Int) {
    None(0, "", 0),
    TextBook(1, "textbook", 1),
    Practice(2, "textbook", 2),
    HomeWork(3, "homework", 3),
    SmartRecommend(4, "recommendation", 4),
    AICourseTesting(5, "ai/course/testing", 0),
    AICoursePractice(6, "ai/course/exercise", 0),
    AICourseRecommend(7, "ai/course/recommend", 0),
    LevelTest(8, "level/test", 0),
    MockSimulate(9, "examination", 0),
    MockHomework(10, "examination", 0);

    /** Papers: the answers go to the question module's own paper endpoints. */
    val isPaper: Boolean get() = this == LevelTest || this == MockSimulate || this == MockHomework

    val isAICourse: Boolean get() = this == AICourseTesting || this == AICoursePractice || this == AICourseRecommend

    companion object {
        fun from(type: Int): LogicTypes = values().firstOrNull { it.type == type } ?: None
    }
}
