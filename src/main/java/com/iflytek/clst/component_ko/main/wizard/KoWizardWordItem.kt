/*
 * Pairs a word with the path of its audio.
 */
package com.iflytek.clst.component_ko.main.wizard

data class KoWizardWordItem(val audioPath: String, val word: String)
