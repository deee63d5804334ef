package com.iflytek.clst.component_skillup

import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_skillup.skillup.list.SuBookListActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs

/** Opens the skill books of [type] (1 words, 2 sentences, 3 passages, 4 dialogues) and taps the book [title]: the app downloads and opens it. */
fun ShellDriver.openBook(type: Int, title: String) {
    val app = RuntimeEnvironment.getApplication()
    // the phone's free storage (the download checks it)
    for (dir in listOfNotNull(app.filesDir, app.getExternalFilesDir(null))) ShadowStatFs.registerStats(dir, 1 shl 20, 1 shl 19, 1 shl 19)
    open(SuBookListActivity::class.java) { putExtra(SuBookListActivity.TYPE_ID, type) }
    tap(title)
}
