package com.iflytek.clst.component_main.api

/**
 * {
 *                 "fresh_man_guide": 1
 *               }
 *
 */
data class WizardInfo(val fresh_man_guide: Int)
