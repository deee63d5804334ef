package com.iflytek.clst.component_skillup

import com.iflytek.clst.component_main.main.ShellDriver

/** On the skill-up home, taps the skill [skill] (e.g. "Words", "Dialogue Challenge") and the book [title]: the app downloads and opens it. */
fun ShellDriver.openBook(skill: String, title: String) {
    tap(skill)
    tap(title)
}
