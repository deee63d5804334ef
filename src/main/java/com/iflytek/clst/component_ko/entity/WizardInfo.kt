package com.iflytek.clst.component_ko.entity

/**
 * The student's extended info: fresh_man_guide is 1 once the first-run wizard is done.
 */
data class WizardInfo(val fresh_man_guide: Int)
