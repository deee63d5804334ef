/*
 * Maps a numeric exercise type code to the activity that shows that exercise and starts it with
 * the shared jump parameters. Every branch passes the same TBCommonJumpParams object to a static
 * startActivity helper, so callers only choose the code. For two codes, the entity's isPractised
 * flag further picks between a practice screen and a result screen.
 */
package com.iflytek.clst.component_textbook.normal.utils

import android.app.Activity

import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.subject.choice.TBChoiceQuestionActivity
import com.iflytek.clst.component_textbook.normal.subject.copychar.TBCopyCharActivity
import com.iflytek.clst.component_textbook.normal.subject.dialogchallenge.TBDialogChallengeActivity
import com.iflytek.clst.component_textbook.normal.subject.literacy.practice.LiteracyPracticeResultActivity
import com.iflytek.clst.component_textbook.normal.subject.literacy.preview.LiteracyPreviewActivity
import com.iflytek.clst.component_textbook.normal.subject.matching_line.TBMatchingLineActivity
import com.iflytek.clst.component_textbook.normal.subject.passage.TBPinyinPassageActivity
import com.iflytek.clst.component_textbook.normal.subject.reading_comprehension.TBReadingComprehensionActivity
import com.iflytek.clst.component_textbook.normal.subject.sentence.TBPinyinSentenceActivity
import com.iflytek.clst.component_textbook.normal.subject.sentence.rsc.RscPracticeActivity
import com.iflytek.clst.component_textbook.normal.subject.sentence.rsc.RscPracticeResultActivity
import com.iflytek.clst.component_textbook.normal.subject.sequence.TBSequencingSentencesActivity
import com.iflytek.clst.component_textbook.normal.subject.sequence.sentence.TBYXSequenceSentenceActivity
import com.iflytek.clst.component_textbook.normal.subject.sequence.word.TBYXSequenceWordActivity
import com.iflytek.clst.component_textbook.normal.subject.sets_of_question.choice_sentence.TBChoiceSentencesSetsActivity
import com.iflytek.clst.component_textbook.normal.subject.word.TBPinyinTZGActivity
import com.iflytek.clst.component_textbook.normal.subject.yx.choice_question.TBYXChoiceQuestionActivity

object CommonUtils {

    /**
     * Launches from the given Activity. The when has no else branch, so a type code not listed
     * here starts nothing and returns without any signal to the caller.
     */
    fun jumpToActivity(context: Activity, type: Int, entity: TBCommonJumpParams) {
        // Each code appears in only one branch, so the order of the branches does not change which
        // screen opens.
        when (type) {
            3 -> {
                TBPinyinTZGActivity.startActivity(context, entity)
            }
            37 -> {
                TBMatchingLineActivity.startActivity(context, entity)
            }
            // Codes 17 and 18 open the same choice activity, as codes 4 and 19 do for the sentence
            // activity below. Whatever differs between them must come from the entity, because the
            // code itself is not passed on.
            17 -> {//单选题
                TBChoiceQuestionActivity.startActivity(context, entity)
            }
            16 -> {//句子乱句题
                TBSequencingSentencesActivity.startActivity(context, entity)
            }
            18 -> {//单选题
                TBChoiceQuestionActivity.startActivity(context, entity)
            }
            4 -> {
                TBPinyinSentenceActivity.startActivity(context, entity)
            }
            19 -> {
                TBPinyinSentenceActivity.startActivity(context, entity)
            }
            6 -> {//句子朗读题（短文）
                TBPinyinPassageActivity.startActivity(context, entity)
            }
            15 -> {//阅读理解
                TBReadingComprehensionActivity.startActivity(context, entity)
            }
            13 -> {
                TBCopyCharActivity.startActivity(context, entity)
            }
            14 -> {
                TBDialogChallengeActivity.startActivity(context, entity)
            }
            20, 26 -> {
                TBYXChoiceQuestionActivity.startActivity(context, entity)
            }
            24 -> {//句子选择题
                TBChoiceSentencesSetsActivity.startActivity(context, entity)
            }
            25 -> {
                TBYXSequenceSentenceActivity.startActivity(context, entity)
            }
            22 -> {
                TBYXSequenceWordActivity.startActivity(context, entity)
            }
            55 -> {
                // 汉字书写，跳转不同的页面
                if (entity.isPractised) {
                    // showTitle is set on the caller's own entity object before the launch, so it
                    // stays true on that object after this call returns. The unpractised path
                    // leaves the flag as it was.
                    entity.showTitle = true
                    LiteracyPracticeResultActivity.startActivity(context, entity)
                } else {
                    LiteracyPreviewActivity.startActivity(context, entity)
                }
            }
            // This is the same split as code 55: a practised entity goes to the result screen with
            // showTitle forced on, and any other entity goes to the practice screen.
            70 -> {// 句子语序
                if (entity.isPractised) {
                    entity.showTitle = true
                    RscPracticeResultActivity.startActivity(context, entity)
                } else {
                    RscPracticeActivity.startActivity(context, entity)
                }
            }
        }
    }


}
