/*
 * Completion step for SelectLangTask: records that the language has been initialised, moves the
 * startup chain on, and then dismisses the task's dialog if one exists.
 */
package com.iflytek.clst.component_main.startup.splash

import com.iflytek.clst.component_main.startup.Tasks
import com.iflytek.library_business.storage.SharedPreferenceStorage

internal class SelectLangTaskResumeAction(
    private val tasks: Tasks,
    private val task: SelectLangTask
) : () -> Unit {
    override fun invoke() {
        // Stored before next() so that later tasks already see the language as set.
        SharedPreferenceStorage.setLanguageInitialized(true)
        tasks.next()
        task.dialog?.dismiss()
    }
}
