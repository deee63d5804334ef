/*
 * Checks the rules behind cards and result pages without any network call: how a run's percent
 * score is chosen, how marked-up pinyin text is split into characters, that a single-select view
 * drops its answer state on new data, recording limits and score rejection, and the study report
 * built from a rendered evaluation. Each test builds its own inputs, so the tests share no state
 * and can run in any order.
 */
package com.iflytek.library_business

import android.graphics.Color
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.api.LogItem
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.extensions.protectLimitTime
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.helper.ScoreRejectHelper
import com.iflytek.library_business.helper.pinyin.PinyinStudyReportHelper
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity
import com.iflytek.library_business.widget.singleselect.CommonSingleSelectAdapterV2
import com.iflytek.library_business.widget.singleselect.CommonSingleSelectItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** The rules the cards and result pages rest on. */
@RunWith(AppTestRunner::class)
class ExerciseRulesTest {
    @Test
    fun aRunScoresTheServersTotalOrTheMeanOfItsItemsWithSkipsAsZero() {
        // Skipped rows count as 0, so the mean here is (90 + 70 + 0) / 3 = 53.3, expected as 53,
        // even though row c holds 80.
        val rows = mutableListOf(
            CommonResultEntity("a", LogItem(total_score = 90)),
            CommonResultEntity("b", LogItem(total_score = 70)),
            CommonResultEntity("c", LogItem(total_score = 80, is_skipped = 1))
        )
        assertEquals(53, CommonResultEntityWrap(BusPreviewExerciseLogResponse(), rows).percentScore)
        // A server total of 88 is taken over the mean of the same rows.
        assertEquals(88, CommonResultEntityWrap(BusPreviewExerciseLogResponse(total_score = 88), rows).percentScore)
        // A null response with no rows is expected to give 0 rather than an error.
        assertEquals(0, CommonResultEntityWrap<String>(null, mutableListOf()).percentScore)
    }

    @Test
    fun markedUpTextGivesEachCharacterItsPinyinAndColour() {
        // The red font gives 你 with nǐ, the empty font marked break becomes a newline with empty
        // pinyin, and 好, which sits outside any font and has no pinyin in the markup, is still
        // expected to get hǎo.
        val text = PinyinTextHelper.convert("<span><font color=\"red\" pinyin=\"nǐ\">你</font><font color=\"black\" break=\"true\"></font>好</span>")
        assertEquals(listOf("你" to "nǐ", "\n" to "", "好" to "hǎo"), text.pinyinText.map { it.pinyinTextPair })
        assertEquals(Color.RED, text.colorList[0])
    }

    @Test
    fun aSelfClosedBreakKeepsTheCharactersAfterIt() {
        // A self-closed break must not swallow the font after it: the newline comes first and 你
        // still follows.
        val text = PinyinTextHelper.convert("<span><font break=\"true\"/><font color=\"red\" pinyin=\"nǐ\">你</font></span>")
        assertEquals(listOf("\n" to "", "你" to "nǐ"), text.pinyinText.map { it.pinyinTextPair })
    }

    @Test
    fun aNewQuestionShowsNoAnswerBeforeItsPick() {
        // Data a and b are loaded and checked, then c and d are loaded; neither the revealed
        // answer nor the shown state of that check may carry over to the adapter.
        val view = CommonSingleSelectItemView(RuntimeEnvironment.getApplication())
        val adapter = CommonSingleSelectAdapterV2()
        view.initSelectRv { adapter }
        view.setSelectItemData(listOf(CommonChoiceOptionEntity("a", correct = true), CommonChoiceOptionEntity("b")))
        view.checkSelectResult()
        view.setSelectItemData(listOf(CommonChoiceOptionEntity("c", correct = true), CommonChoiceOptionEntity("d")))
        assertFalse(adapter.revealCorrect)
        assertFalse(adapter.showAnswerState)
    }

    @Test
    fun recordingLimitsAndRejection() {
        // A positive limit is kept as given (12); 0 falls back to a default chosen by type: 8 for
        // read_word, 180 for read_chapter.
        assertEquals(12, protectLimitTime(12, "read_word"))
        assertEquals(8, protectLimitTime(0, "read_word"))
        assertEquals(180, protectLimitTime(0, "read_chapter"))
        // A total of 7 with accuracy 20 is expected to be rejected, bringing both scores down to
        // 0.
        val poor = ScoreRejectHelper.rejectionStrategy(ChineseEvaluateResultEntity().apply { totalScore = 7; accuracyScore = 20 })
        assertEquals(0, poor.totalScore)
        assertEquals(0, poor.accuracyScore)
    }

    @Test
    fun theStudyReportNamesWrongAndMissedCharactersWeakTonesAndSpeed() {
        val result = ChineseEvaluateResultEntity().apply {
            // Green marks 我 and 学, red marks 是 and gray marks 生; errorwords is expected to hold
            // the red and the gray character, in text order.
            renderedUploadText = "<span><font color=\"green\" pinyin=\"wǒ\">我</font><font color=\"red\" pinyin=\"shì\">是</font>" +
                "<font color=\"green\" pinyin=\"xué\">学</font><font color=\"gray\" pinyin=\"shēng\">生</font></span>"
            recordDuration = 3
        }
        val report = PinyinStudyReportHelper.report(result)
        assertEquals(listOf("是", "生"), report.errorwords)
        // sh and i are the initial and the final of 是 (shì).
        assertEquals(listOf("sh"), report.ai_analysis.first { it.type == "sheng" }.item)
        assertEquals(listOf("i"), report.ai_analysis.first { it.type == "yun" }.item)
        // tones 1 and 4 read wrong, 2 and 3 right
        assertEquals(listOf("0", "100", "100", "0"), report.ai_analysis.first { it.type == "tone_accuracy" }.item)
        assertEquals(listOf("TONE1", "TONE4"), report.ai_analysis.first { it.type == "tone" }.item)
        // The expected 60 equals 3 non-gray characters over 3 seconds, times 60; the expected 25
        // equals 1 gray character of 4, as a percent.
        assertEquals(60, report.feedback.first { it.type == "speed" }.value)
        assertEquals(25, report.feedback.first { it.type == "miss" }.value)
    }
}
