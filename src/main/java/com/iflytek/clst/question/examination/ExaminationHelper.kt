package com.iflytek.clst.question.examination

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.clst.question.ResourceDownloader
import com.iflytek.clst.question.ResourceReader

/**
 * Starts a mock exam: a finished paper ([QuestionParams.showReport] 1) opens its report; any
 * other first fetches the paper ([QuestionParams.resourceUrl]) into the "/hsk" paper folder and
 * opens it to answer. [onStarted] runs once a screen was opened.
 */
class ExaminationHelper private constructor(private val activity: () -> AppCompatActivity) {

    constructor(activity: AppCompatActivity) : this({ activity })

    constructor(fragment: Fragment) : this({ fragment.requireActivity() as AppCompatActivity })

    private val downloader = ResourceDownloader()

    fun startExamination(questionParams: QuestionParams, onStarted: () -> Unit) {
        val paperId = questionParams.paperId ?: return
        if (questionParams.showReport == 1) {
            if (QuestionRouter.openReport(questionParams)) onStarted()
            return
        }
        val dirName = if (LogicTypes.from(questionParams.logicType) == LogicTypes.LevelTest) "/level" else "/hsk"
        downloader.startDownload(activity(), questionParams.resourceUrl, dirName, paperId, questionParams.version) {
            val dir = ResourceReader.getResDir(dirName, paperId).absolutePath
            if (QuestionRouter.openAnswer(questionParams.copy(dirPath = dir))) onStarted()
        }
    }
}
