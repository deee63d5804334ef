package com.iflytek.clst.question

import java.io.File

/**
 * What a [QuestionConverter] reads: the resource JSON [json] if given, else [fileName] in
 * [dirPath] (the first .json file there when [fileName] is blank); relative file names in it are
 * taken from [dirPath]. Items without a "type" take [questionType]; every question gets
 * [sceneType] and, when set, [title] as its top title.
 */
class ConvertOptions(
    val dirPath: File = File(""),
    val fileName: String = "",
    val questionType: QuestionType = QuestionTypes.none,
    val title: String? = null,
    val sceneType: SceneTypes = SceneTypes.Answer,
    val logicType: LogicTypes = LogicTypes.None,
) {
    var json: String? = null
}
