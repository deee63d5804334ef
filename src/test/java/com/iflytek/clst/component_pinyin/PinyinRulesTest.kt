/*
 * Checks how PinyinViewModel turns a pinyin package on disk and a server exercise log into
 * PinyinPracticeStatusData. The pack helper writes the package JSON with a given number of items.
 * The cards helper feeds the model a log with a given number of entries, lets the main looper run,
 * and reads the wrapped value. When the counts match, the result pairs items with the log. A short
 * package or a missing file gives an error and no success.
 */
package com.iflytek.clst.component_pinyin

import android.os.Looper
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_pinyin.utils.PyPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.LogInfo
import com.iflytek.library_business.api.LogItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File

/** How a pinyin package and the server's log of a run become cards, or an error. */
@RunWith(AppTestRunner::class)
class PinyinRulesTest {
    /**
     * Item template: %d takes the item's index, and audio_file1 "w.wav" is the name the audio-path
     * assertion expects.
     */
    private val item = """{"index": %d, "screen_cn_text": "阿姨", "evaluate_text": "阿姨", "category": "read_word",
        "record_max_time": 5, "audio_file1": "w.wav", "audio_file2": "w2.wav"}"""

    private fun pack(code: String, items: Int) {
        val dir = File(PyPathUtils.PINYIN_MAIN_MODULE_RES_PATH("pinyin", code)).apply { mkdirs() }
        // For items = 2 the list holds two copies of the template, with index 1 and 2.
        File(dir, "$code.json").writeText("""{"pinyin": [], "items": [${(1..items).joinToString { item.format(it) }}]}""")
    }

    private fun cards(code: String, logs: Int): PinyinPracticeStatusData {
        val model = PinyinViewModel()
        // Log entry ids run 1..logs with total_score 70 + id, so logs = 2 gives scores 71 and 72.
        model.transExercisesResponseToWrap(BusExerciseLogResponse(
            guid = "run1", info = LogInfo(resource_id = 7, resource_code = code),
            items = (1..logs).map { LogItem(id = it, practiced = 1, total_score = 70 + it) },
            current_index = 2
        ))
        // Runs the main looper's pending work before the value is read; the !! fails the test if
        // no value has been set by then.
        shadowOf(Looper.getMainLooper()).idle()
        return model.exercisesDataWrap.value!!
    }

    @Test
    fun itemsArePairedWithTheLogByPosition() {
        pack("py_rule_ok", 2)
        val data = cards("py_rule_ok", 2)
        assertNull(data.error)
        val wrapper = data.success!!
        assertEquals(listOf(71, 72), wrapper.entity.map { it.totalScore })
        assertEquals(listOf(1, 2), wrapper.entity.map { it.id })
        assertEquals(1, wrapper.currentIndex) // the log's 1-based index
        assertEquals("run1", wrapper.guid)
        // The card's audio path is the package's resource directory joined with the item's
        // audio_file1.
        assertEquals(PyPathUtils.PINYIN_MAIN_MODULE_RES_PATH("pinyin", "py_rule_ok") + "/w.wav", wrapper.entity[0].contentAudioPath)
    }

    @Test
    fun aPackageWhoseItemsDoNotMatchTheLogGivesAnError() {
        pack("py_rule_short", 1)
        // One package item against two log entries.
        val data = cards("py_rule_short", 2)
        assertNull(data.success)
        assertEquals("Resource list index is not equals to log data!", data.error)
    }

    @Test
    fun aPackageNotDownloadedGivesAnError() {
        // No pack call, so no package file exists for this code.
        val data = cards("py_rule_missing", 2)
        assertNull(data.success)
        assertEquals("Resource file not exists!", data.error)
    }
}
