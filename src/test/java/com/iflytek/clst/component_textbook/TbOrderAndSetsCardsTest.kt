package com.iflytek.clst.component_textbook

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_textbook.normal.home.contentlist.TextbookContentListActivity
import com.iflytek.clst.component_textbook.normal.subject.sequence.TBSequencingSentencesActivity
import com.iflytek.clst.component_textbook.normal.subject.sequence.TBSequencingSentencesResultActivity
import com.iflytek.clst.component_textbook.normal.subject.sequence.sentence.TBYXSequenceSentenceActivity
import com.iflytek.clst.component_textbook.normal.subject.sequence.sentence.TBYXSequenceSentenceResultActivity
import com.iflytek.clst.component_textbook.normal.subject.sequence.word.TBYXSequenceWordActivity
import com.iflytek.clst.component_textbook.normal.subject.sequence.word.TBYXSequenceWordResultActivity
import com.iflytek.clst.component_textbook.normal.subject.sets_of_question.choice_sentence.TBChoiceSentencesSetsActivity
import com.iflytek.clst.component_textbook.normal.subject.sets_of_question.choice_sentence.TBChoiceSentencesSetsResultActivity
import com.iflytek.clst.component_textbook.normal.subject.choice.TBChoiceQuestionActivity
import com.iflytek.clst.component_textbook.normal.subject.choice.TBChoiceQuestionResultActivity
import com.iflytek.clst.component_textbook.normal.subject.yx.choice_question.TBYXChoiceQuestionActivity
import com.iflytek.clst.component_textbook.normal.subject.yx.choice_question.TBYXChoiceQuestionResultActivity
import com.iflytek.library_business.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.json.JSONObject

/**
 * Ordering, question-set and choice cards tapped in their unit's category tab: answered by
 * taps, each answer stored by the server, the result page showing the stored run, and redone.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class TbOrderAndSetsCardsTest {
    private val host = AppHost()
    private val tb = TbDriver(host)
    private val shell = tb.shell

    private fun run(token: String, resource: Int): JSONObject =
        shell.call("api.test/api/v1/textbook/get-previous-result?resource_id=$resource", token = token).getJSONObject("data")

    private fun logs(token: String, resource: Int): JSONObject =
        shell.call("api.test/api/v1/textbook/get-exercise-logs?resource_id=$resource", token = token).getJSONObject("data")

    /** Shows the end of the [tab] list (its last rows are below the screen), then picks [title] there. */
    private fun pickLast(tab: String, title: String, screen: Class<*>, vararg text: String) {
        if (host.current() !is TextbookContentListActivity) tb.leave()
        assertTrue(host.screen(), tb.waitFor { tb.onTop(tab) })
        assertTrue(host.tap(tab))
        host.settle(300)
        AppHost.onMain {
            fun scroll(v: View) {
                if (v is RecyclerView && v.isShown) v.scrollToPosition((v.adapter?.itemCount ?: 1) - 1)
                if (v is ViewGroup) for (i in 0 until v.childCount) scroll(v.getChildAt(i))
            }
            scroll(host.current()!!.window.decorView)
        }
        tb.pick(tab, title, screen, *text)
    }

    private fun redo(card: Class<*>, vararg text: String) {
        assertTrue(host.screen(), host.tap("Try again"))
        assertTrue(host.screen(), tb.waitFor { card.isInstance(host.current()) })
        tb.shows(*text)
    }

    /**
     * Sequencing sentences (16): a wrong word shows the right sentence and is stored as given; the
     * result page shows the stored answer; the redo, answered right, scores 100.
     */
    @Test
    fun sequencingSentences() {
        val token = shell.signIn()
        tb.openList(1012, "Words")
        tb.pick("More practice", "Fill in the blanks", TBSequencingSentencesActivity::class.java, "Put the words in order.", "1/1")
        assertTrue(host.tap("有"))
        assertTrue(host.click("submitBtn"))
        tb.waitFor { host.find("rightAnsBtn") != null }
        assertTrue(host.click("rightAnsBtn"))
        assertEquals("我是学生", host.text("correctText"))
        assertTrue(host.click("nextBtn"))
        assertTrue(host.screen(), tb.waitFor { host.current() is TBSequencingSentencesResultActivity })
        tb.shows("我有学生")
        assertEquals(0, run(token, 9005).getInt("total_score"))

        redo(TBSequencingSentencesActivity::class.java, "Put the words in order.", "1/1")
        assertTrue(host.tap("是"))
        assertTrue(host.click("submitBtn"))
        assertTrue(host.screen(), tb.waitFor { host.current() is TBSequencingSentencesResultActivity })
        tb.shows("我是学生")
        assertEquals(100, run(token, 9005).getInt("total_score"))
    }

    /**
     * YX order words (22) and YX order sentences (25): words tapped into the blanks in order score
     * 100; sentences score by the right neighbours kept (C B A keeps B-A of B A C: 50), and the
     * result page shows the order given beside the right one.
     */
    @Test
    fun yxOrderWordsAndSentences() {
        val token = shell.signIn()
        tb.openList(1012, "Words")
        tb.pick("Activities", "Order the words", TBYXSequenceWordActivity::class.java, "Put the words into the blanks in order.")
        assertTrue(host.tap("喜欢"))
        assertTrue(host.tap("吃"))
        assertTrue(host.click("submitBtn"))
        assertTrue(host.screen(), tb.waitFor { host.current() is TBYXSequenceWordResultActivity })
        tb.shows("Score 100", "我喜欢吃苹果")
        assertEquals(100, run(token, 9161).getInt("total_score"))
        redo(TBYXSequenceWordActivity::class.java, "Put the words into the blanks in order.")

        pickLast("Activities", "Order the sentences", TBYXSequenceSentenceActivity::class.java, "Put the sentences in order.")
        assertTrue(host.tap("下午四点回家。"))
        assertTrue(host.tap("我早上七点起床。"))
        assertTrue(host.tap("然后去学校。"))
        assertTrue(host.click("submitBtn"))
        tb.waitFor { host.find("nextBtn") != null }
        assertTrue(host.click("nextBtn"))
        assertTrue(host.screen(), tb.waitFor { host.current() is TBYXSequenceSentenceResultActivity })
        tb.shows("C B A", "B A C")
        assertEquals(50, run(token, 9162).getInt("total_score"))
        redo(TBYXSequenceSentenceActivity::class.java, "Put the sentences in order.")
    }

    /**
     * Choice-sentence sets (24): checked only once each question of the set is answered, stored one
     * score a question, the result page showing each pick against the right option; redone.
     */
    @Test
    fun choiceSentenceSets() {
        val token = shell.signIn()
        tb.openList(1012, "Words")
        tb.pick("Activities", "Read and choose", TBChoiceSentencesSetsActivity::class.java, "小明是谁？", "他怎么去学校？")
        // a set is checked only with every question answered
        assertTrue(host.tap("学生"))
        assertTrue(host.click("submitBtn"))
        assertTrue(host.find("nextBtn") == null)
        assertEquals(0, logs(token, 9163).getJSONArray("items").getJSONObject(0).getInt("practiced"))
        assertTrue(host.tap("走路"))
        // the submit button takes one tap per two seconds (of the app's clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertTrue(host.click("submitBtn"))
        tb.waitFor { host.find("nextBtn") != null }
        assertTrue(host.click("nextBtn"))
        assertTrue(host.screen(), tb.waitFor { host.current() is TBChoiceSentencesSetsResultActivity })
        tb.shows("Score 50", "#yourAnswerTv \"学生\"", "#yourAnswerTv \"走路\"", "#correctAnsTv \"坐公共汽车\"")
        val items = run(token, 9163).getJSONArray("items")
        assertEquals(listOf(100, 0), (0 until items.length()).map { items.getJSONObject(it).getInt("total_score") })
        redo(TBChoiceSentencesSetsActivity::class.java, "小明是谁？")
    }

    /** A choice-sentence set answered all right moves on by itself, with no next button. */
    @Test
    fun choiceSentenceSetAllRightMovesOn() {
        shell.signIn()
        tb.openList(1012, "Words")
        tb.pick("Activities", "Read and choose", TBChoiceSentencesSetsActivity::class.java, "小明是谁？", "他怎么去学校？")
        assertTrue(host.tap("学生"))
        assertTrue(host.tap("坐公共汽车"))
        assertTrue(host.click("submitBtn"))
        assertTrue(host.screen(), tb.waitFor { host.current() is TBChoiceSentencesSetsResultActivity })
        tb.shows("Score 100")
    }

    /**
     * Choice (17) and YX choice (20) from the content list: the result page shows the stored run's
     * score, and redo opens the card on a new run from its first question.
     */
    @Test
    fun choiceCardsAreRedone() {
        val token = shell.signIn()
        tb.openList(1011, "Words")
        tb.pick("Words", "Greetings: choose the answer", TBChoiceQuestionActivity::class.java)
        // the question bound again (the list refreshed) keeps one spacing between its options
        val pages = AppHost.onMain<RecyclerView> { (host.find("rvContent") as ViewPager2).getChildAt(0) as RecyclerView }
        AppHost.onMain { pages.adapter!!.notifyDataSetChanged() }
        host.settle(300)
        assertEquals(1, AppHost.onMain<Int> {
            (pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ViewGroup>(R.id.busSelectSIV).getChildAt(0) as RecyclerView).itemDecorationCount
        })
        tb.choose("Which one means hello?", "你好")
        tb.choose("Which one means thank you?", "你好")
        // a wrong pick, once stored, shows the button that moves on
        assertTrue(host.screen(), tb.waitFor { host.find("tvMoveNext") != null })
        assertTrue(host.click("tvMoveNext"))
        assertTrue(host.screen(), tb.waitFor { host.current() is TBChoiceQuestionResultActivity })
        tb.shows("Score 50")
        assertEquals(50, run(token, 9001).getInt("total_score"))
        redo(TBChoiceQuestionActivity::class.java, "Which one means hello?", "1/2")

        tb.leave()
        tb.openList(1012, "Words")
        tb.pick("More practice", "Numbers: pick the number", TBYXChoiceQuestionActivity::class.java)
        tb.choose("Which one is three?", "three")
        tb.choose("Which one is ten?", "ten")
        assertTrue(host.screen(), tb.waitFor { host.current() is TBYXChoiceQuestionResultActivity })
        tb.shows("Score 100")
        assertEquals(100, run(token, 9701).getInt("total_score"))
        redo(TBYXChoiceQuestionActivity::class.java, "Which one is three?", "1/2")
    }
}
