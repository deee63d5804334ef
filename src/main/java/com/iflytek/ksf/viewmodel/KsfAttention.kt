package com.iflytek.ksf.viewmodel

/**
 * Marks calls that write a state directly, bypassing the view model's own functions.
 */
@RequiresOptIn(message = "Writes the state directly", level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class KsfAttention
