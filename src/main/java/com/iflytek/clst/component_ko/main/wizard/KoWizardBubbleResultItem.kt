package com.iflytek.clst.component_ko.main.wizard

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.iflytek.clst.component_ko.entity.WizardData
import com.iflytek.clst.question.EvaluateReport
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity

/**
 * The wizard's result bubble (item type 3): the practice sentence as read, coloured by the
 * evaluation, its translation, the total score, the pronunciation analysis and the sentence's
 * words, whose audio [playAudio] plays.
 */
class KoWizardBubbleResultItem(
    translation: String,
    pinyinText: CommonPinyinContentEntity,
    totalScore: Int,
    report: EvaluateReport,
    val words: List<WizardData.Word>,
    val playAudio: (path: String) -> Unit,
) : MultiItemEntity {
    override val itemType: Int = 3
    val translator: String = translation
    val pyContent: CommonPinyinContentEntity = pinyinText
    val score: Int = totalScore
    val aiAnalysis: EvaluateReport = report
}
