package com.iflytek.clst.question

import com.iflytek.library_business.api.Comment

/**
 * One question as the question module shows it: its [questionType], the [body] resources it asks
 * about, the [options] to choose from, child [questions] (group types), the key [answer], and the
 * user's state ([userAnswer], [userScore], [skipped], [evaluateResource] for spoken answers).
 * Entities are compared by identity: callers key maps by them.
 */
class QuestionEntity(
    var questionType: QuestionType = QuestionTypes.none,
    var id: Int = 0,
    var index: Int = 0,
    var questionTitle: String = "",
    var body: MutableList<BodyResource> = mutableListOf(),
    var options: MutableList<BodyResource> = mutableListOf(),
    var questions: MutableList<QuestionEntity> = mutableListOf(),
    /** The key: an option key ("A"), a text, or blank for spoken and open questions. */
    var answer: String = "",
    /** Explanation shown under the question once it is answered or in a report. */
    var explain: String = "",
    var example: Boolean = false,
    var sceneType: SceneTypes = SceneTypes.Answer,
    var evaluateResource: EvaluateResource = EvaluateResource(),
) {
    var navTitle: String = ""
    var topTitle: String = ""
    var topSubTitle: String = ""
    var userAnswer: String = ""
    var userScore: Float = 0f
    /** Full marks of the question. */
    var score: Float = 100f
    var skipped: Boolean = false
    val extra: QuestionExtra = QuestionExtra()

    /** Whether the user's answer is the key (questions marked against a key only). */
    val isCorrect: Boolean get() = answer.isNotBlank() && userAnswer == answer

    override fun toString() = "QuestionEntity(${questionType.symbol}, index=$index, title=$questionTitle)"
}

/** Data a flow attaches to a question beyond what the resource holds. */
class QuestionExtra {
    var annotation: String = ""
    var comment: Comment? = null
    var hwState: HomeworkState = HomeworkState.None
    var homeworkId: String = ""
    var lessonId: Int = 0
    var courseId: Int = 0
    /** The last question of a part of a lesson run. */
    var lastOfPart: Boolean = false
    /** Text-evaluation level of a written answer, sent with the log. */
    var textEvaluateLevel: String? = null
}

/** A body or option resource: text, an audio file, an image, or a sentence to read aloud. */
class BodyResource(
    var resType: ResourceTypes = ResourceTypes.Text,
    /** What is shown or played: text, a file path or URL, or pinyin markup. */
    var content: String = "",
    /** The plain sentence of a Phonetic or Syllable resource. */
    var sentence: String = "",
    /** The option key ("A", "B" ...). */
    var key: String = "",
    var style: Styled? = null,
    var displayType: DisplayTypes = DisplayTypes.Normal,
)

/** What a spoken question is read against and what the user recorded. */
class EvaluateResource(
    /** The evaluation category ("read_sentence", "read_syllable" ...). */
    var type: String = "",
    var evaluateText: String = "",
    var recordMaxTime: Int = 0,
    /** The standard recording. */
    var audioFile1: String? = null,
) {
    var stateOfEvaluate: StateOfEvaluate = StateOfEvaluate.None
    /** The speech evaluation of the user's reading. */
    var result: com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity? = null
    var userAudio: String? = null
    /** Length of the user's recording, in seconds. */
    var userRecordTime: Int = 0
    /** The body rendered with the evaluation's colours, one markup per body resource. */
    var bodyRenderedXml: List<String> = emptyList()
}
