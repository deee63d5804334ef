/*
 * Runs StartupTask objects one after another in the order they were added; each task receives this
 * Tasks in resume and calls next to hand over.
 */
package com.iflytek.clst.component_main.startup

class Tasks {
    private val tasks = mutableListOf<StartupTask>()
    private var taskIndex = -1

    fun addTaskIfNeed(
        task: StartupTask,
        need: Boolean = true,
        finallyCallback: () -> Unit = {}
    ) {
        if (need) {
            task.finallyCallback = finallyCallback
            tasks.add(task)
        } else {
            finallyCallback()
        }
    }

    fun currentTask(): StartupTask? {
        return if (taskIndex >= 0 && taskIndex < tasks.size) tasks[taskIndex] else null
    }

    fun start() {
        taskIndex = -1
        next()
    }

    fun next() {
        // Advances the cursor first; past the last task getOrNull yields null and the chain ends.
        tasks.getOrNull(++taskIndex)?.resume(this)
    }

    fun shutdown() {
        tasks.forEach { it.shutdown() }
    }
}
