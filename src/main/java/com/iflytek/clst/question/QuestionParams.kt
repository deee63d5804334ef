package com.iflytek.clst.question

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What an answer or report screen of the question module is opened with (bundle key "KEY_PARAM").
 * [logicType] (a [LogicTypes] type) decides the flow; the other fields belong to the flows that
 * read them:
 * - textbook / homework lessons: [resourceId], [resourceCode], [topicId], [homeworkId], [dirPath]
 *   and [fileName] of the extracted resource, [questionTypeCode] (a [QuestionSymbol] code),
 *   [completed], [isExpired];
 * - AI course: [courseId], [lessonId], [restart] (start again instead of continuing), [showRedo],
 *   [isAICourse];
 * - papers (level test, mock exams): [paperId], [dirPath] of the downloaded paper, [mockType],
 *   [levelName], [examTimeFull] (minutes), [showReport] (the paper's status: 1 finished,
 *   which opens its report), [resourceUrl], [version], [markStatus], [examId], [isSimulate], [isFullScreen],
 *   [isShowErrorQuestion], [isNeedUpload];
 * - smart recommendation: [module] and [serverContent] of the weakness to practise,
 *   [withScrollView];
 * - every flow: [sceneType], [topTitle], [guid] of the answered run, [fromAnswerPage] (the report
 *   follows an answer run), [fromLastAnswer] (the report shows the last grade).
 */
@Parcelize
data class QuestionParams(
    val logicType: Int = LogicTypes.None.type,
    val sceneType: Int = SceneTypes.UnKnow.type,
    val resourceId: Int = 0,
    val resourceCode: String = "",
    val topicId: Int? = null,
    val homeworkId: Int? = null,
    val guid: String? = null,
    val dirPath: String = "",
    val fileName: String = "",
    val questionTypeCode: Int = QuestionSymbol.Symbol_0_none.code,
    val completed: Boolean = false,
    val isExpired: Boolean = false,
    val fromAnswerPage: Boolean = false,
    val fromLastAnswer: Boolean = false,
    val topTitle: String? = null,
    val courseId: Int = 0,
    val lessonId: Int = 0,
    val restart: Boolean = false,
    val showRedo: Boolean = false,
    val isAICourse: Boolean = false,
    val paperId: String? = null,
    val mockType: Int = MockTypes.None.type,
    val levelName: String? = null,
    val examTimeFull: Int = 0,
    val showReport: Int? = null,
    val resourceUrl: String = "",
    val version: Int = 0,
    val markStatus: Int = 0,
    val examId: String? = null,
    val isSimulate: Boolean = false,
    val isFullScreen: Boolean = false,
    val isShowErrorQuestion: Boolean = false,
    val isNeedUpload: Boolean = true,
    val module: String? = null,
    val serverContent: String? = null,
    val withScrollView: Boolean = false,
) : Parcelable
