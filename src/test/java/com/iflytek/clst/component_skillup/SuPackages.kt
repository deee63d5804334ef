package com.iflytek.clst.component_skillup

import com.iflytek.clst.component_main.main.ShellDriver
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs

/** On the skill-up home, taps the skill [skill] (e.g. "Words", "Dialogue Challenge") and the book [title]: the app downloads and opens it. */
fun ShellDriver.openBook(skill: String, title: String) {
    val app = RuntimeEnvironment.getApplication()
    // the phone's free storage (the download checks it)
    for (dir in listOfNotNull(app.filesDir, app.getExternalFilesDir(null))) ShadowStatFs.registerStats(dir, 1 shl 20, 1 shl 19, 1 shl 19)
    tap(skill)
    tap(title)
}
