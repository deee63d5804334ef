package com.iflytek.library_business.card.common_choice

import androidx.annotation.IntDef

/** How options are picked: 1 one pick per question, 2 the pick can be changed. */
@IntDef(1, 2)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class CommonChoiceSelectMode
