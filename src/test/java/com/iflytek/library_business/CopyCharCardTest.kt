package com.iflytek.library_business

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.library_business.card.CommonCopyCharCardEntity
import com.iflytek.library_business.card.CommonCopyCharEntityWrapper
import com.iflytek.library_business.card.copychar.AbsCommonCopyCharFragment
import com.iflytek.library_business.card.copychar.StrokeInfoEntity
import com.iflytek.library_business.constants.CopyCharFileJsonEntity
import com.iflytek.library_business.net.CommonBusRepository
import com.iflytek.library_business.net.KResult
import kotlinx.coroutines.runBlocking
import androidx.activity.viewModels
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.utils.parseJson
import com.iflytek.library_business.widget.result.CommonCopyCharResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import com.iflytek.library_business.widget.result.copychar.CommonCopyCharResultPage
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Copying characters on resource 9303 (人, 十): the card shows the stroke page for each character,
 * plays and clears its strokes, and when the page reports a written character its strokes and
 * mistakes are stored by the server.
 */
@RunWith(AppTestRunner::class)
class CopyCharCardTest {
    private val host = AppHost()

    /** The card as a module makes it: each written character is uploaded, then "next" shows. */
    class CopyCard : AbsCommonCopyCharFragment() {
        var finished = false
        fun load(wrapper: CommonCopyCharEntityWrapper) = setNewInstance(wrapper)

        override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
                if (it is KResult.Success) setMoveNextViewStatus(true)
            }
        }

        override fun handleFinishedResult(infoEntity: StrokeInfoEntity) {
            mCommonBusViewModel.uploadExerciseLog(
                "textbook", mDataWrapper.resourceId, mCurrentData.id, mDataWrapper.guid, 0,
                content = mCurrentData.char, userAnswer = Gson().toJson(infoEntity)
            )
        }

        override fun finishedAllPractice() {
            finished = true
        }
    }

    /** The copy-characters result page as a module makes it: each character's strokes and mistakes as stored. */
    class CopyResultPage : CommonCopyCharResultPage() {
        private val bus: CommonBusViewModel by viewModels()
        override fun rightJumpAction() = finish()

        override fun initData() {
            bus.getPreviewExerciseResult("textbook", null, 9303).observe(this) {
                val log = (it as KResult.Success).data
                val file = Gson().fromJson(CardTests.resourceJson(9303), CopyCharFileJsonEntity::class.java)
                val rows = log.items.mapIndexed { i, item ->
                    val info = item.answer_result.parseJson(StrokeInfoEntity::class.java)
                    CommonResultEntity(
                        CommonCopyCharResultEntity(
                            file.items[i].index, file.items[i].evaluate_text, info.totalMistakes.toIntOrNull() ?: 0,
                            item.total_score, info.totalStrokes.toIntOrNull() ?: 0
                        ), item
                    )
                }
                initContentView(CommonResultEntityWrap(log, rows.toMutableList()), 3)
            }
        }
    }

    @Test
    fun theResultShowsEachCharactersMistakes() {
        CardTests.signIn()
        runBlocking {
            val repo = CommonBusRepository.instance
            val guid = (repo.getExerciseLogs("textbook", 9303, null) as KResult.Success).data.guid
            repo.uploadExerciseLog("textbook", 9303, 1, guid, 0, content = "人", userAnswer = """{"totalStrokes":"2","totalMistakes":"3"}""")
            repo.uploadExerciseLog("textbook", 9303, 2, guid, 0, content = "十", userAnswer = """{"totalStrokes":"2","totalMistakes":"0"}""")
        }
        val page = AppHost.onMain<CopyResultPage> { Robolectric.buildActivity(CopyResultPage::class.java).setup().get() }
        assertTrue(host.waitFor({ page.findViewById<View>(R.id.busResultScoreTv)?.isShown == true }, 10000))
        host.settle(300)
        val screen = CardTests.screen(page)
        val times = page.getString(R.string.bus_count)
        assertTrue(screen, screen.contains("|人|") && screen.contains("|3$times|"))
        assertTrue(screen, screen.contains("|十|") && screen.contains("|0$times|"))
    }

    private fun wrapper(): CommonCopyCharEntityWrapper {
        val run = runBlocking { (CommonBusRepository.instance.getExerciseLogs("textbook", 9303, null) as KResult.Success).data }
        val file = Gson().fromJson(CardTests.resourceJson(9303), CopyCharFileJsonEntity::class.java)
        return CommonCopyCharEntityWrapper(file.items.map { CommonCopyCharCardEntity(it.evaluate_text).apply { id = it.index } }.toMutableList()).apply {
            guid = run.guid ?: ""
            resourceId = run.info.resource_id
            resourceCode = run.info.resource_code
            currentIndex = run.current_index
        }
    }

    private fun page(pager: ViewPager2): WebView = AppHost.onMain<WebView> {
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!
            .itemView.findViewById(R.id.searchDrawContentWv)
    }

    /** The stroke page finished loading, as the WebView reports it. */
    private fun pageLoaded(web: WebView) = AppHost.onMain {
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
    }

    /** The stroke page reports the written character through its bridge, as its script does. */
    private fun written(web: WebView, json: String) {
        val bridge = AppHost.onMain<Any> { shadowOf(web).getJavascriptInterface("ELSTNative") }
        bridge.javaClass.getMethod("complete", String::class.java).invoke(bridge, json)
    }

    private fun log() = runBlocking { (CommonBusRepository.instance.getExerciseLogs("textbook", 9303, null) as KResult.Success).data }

    @Test
    fun aWrittenCharacterIsStoredWithItsStrokesAndMistakes() {
        CardTests.signIn()
        val data = wrapper()
        val (activity, card) = CardTests.open(CopyCard()) { it.load(data) }
        host.settle(500)
        val pager = activity.findViewById<ViewPager2>(R.id.rvContent)
        val next = activity.findViewById<View>(R.id.tvMoveNext)
        val web = page(pager)
        assertEquals("file:///android_asset/h5/stroke/index-quiz.html", AppHost.onMain<String> { shadowOf(web).lastLoadedUrl })
        pageLoaded(web)
        assertTrue(AppHost.onMain<String> { shadowOf(web).lastEvaluatedJavascript }.startsWith("javascript:intView('人','"))

        // the strokes are played, then the character is written with one mistake
        AppHost.onMain { activity.findViewById<View>(R.id.searchPlayBtn).performClick() }
        host.settle(200)
        assertEquals("javascript:animateCharacter()", AppHost.onMain<String> { shadowOf(web).lastEvaluatedJavascript })
        written(web, """{"character":"人","totalStrokes":2,"totalMistakes":1}""")
        assertTrue(host.waitFor({ next.isShown }, 10000))
        val stored = JsonParser.parseString(log().items[0].answer_result).asJsonObject
        assertEquals(2, stored.get("totalStrokes").asInt)
        assertEquals(1, stored.get("totalMistakes").asInt)

        // the second character, written without a mistake, ends the card
        AppHost.onMain { next.performClick() }
        host.settle(300)
        val web2 = page(pager)
        pageLoaded(web2)
        assertTrue(AppHost.onMain<String> { shadowOf(web2).lastEvaluatedJavascript }.contains("intView('十'"))
        written(web2, """{"character":"十","totalStrokes":2,"totalMistakes":0}""")
        assertTrue(host.waitFor({ next.isShown }, 10000))
        CardTests.pass(host, 1000) // the button takes one tap a second
        AppHost.onMain { next.performClick() }
        assertTrue(card.finished)
        val result = runBlocking {
            (CommonBusRepository.instance.getPreviewExerciseResult("textbook", data.guid, 9303, null) as KResult.Success).data
        }
        assertEquals(1, result.is_completed)
        assertEquals("十", result.items[1].answer_text)
    }
}
