package com.iflytek.clst.component_ko.entity

import com.iflytek.library_business.LangObj

/**
 * The first-run wizard's script (robot-welcome json on the resource host): the welcome line, the
 * questions with their options, the practice sentence and the robot's prompt audios. Audio paths
 * are relative to the resource host.
 */
data class WizardData(
    val welcome: Welcome,
    val ask_quesions: List<AskQuestion>,
    val practice: Practice,
    val notify: Notify
) {
    data class Welcome(
        val content: LangObj,
        val audio: String
    )

    data class AskQuestion(
        val key: String,
        val content: LangObj,
        val audio: String,
        val options: List<Option>
    )

    data class Option(
        val key: String,
        val content: LangObj
    )

    /**
     * The sentence read aloud: its Chinese text, translation, audio, evaluation text and category,
     * and the audio of each word in it.
     */
    data class Practice(
        val content: String,
        val translate_obj: LangObj,
        val audio_file: String,
        val evaluate_text: String,
        val evaluate_category: String,
        val words: List<Word>
    )

    data class Word(
        val content: String,
        val audio_file: String
    )

    data class Notify(
        val start_read_audio: String,
        val click_start_audio: String,
        val read_good_audio: String
    )
}
