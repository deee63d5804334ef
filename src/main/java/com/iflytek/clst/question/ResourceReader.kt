package com.iflytek.clst.question

import java.io.File

/** Where downloaded papers live: <resource root>/question/paper<dirName>/<resCode>. */
object ResourceReader {
    fun getResDir(dirName: String, resCode: String): File =
        File(QuestionResourceHelper.root().path + "/paper" + dirName, resCode)
}
