/*
 * Wraps OkDownload for one file at a time. start builds a task for the entity's url and path,
 * queues it, and turns the library's listener events into the simpler callback, keeping only the
 * start, the total length, overall progress and speed, and the end cause. The returned task lets
 * the caller keep hold of the download or stop it.
 */
package com.iflytek.library_business.download

import android.app.Activity
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import java.io.File

/** A single file to download: [url] saved as [fileName] in the folder [dirPath]. */
class DownloadEntity(val url: String, val dirPath: String, val fileName: String) {
    /**
     * Reported on completion when the task itself has no file.
     */
    val filePath: String get() = File(dirPath, fileName).absolutePath
}

/** Downloads single files (e.g. an app update) with progress and speed, callbacks on the main thread. */
object DownloadManager {

    interface OnDownloadCallback {
        fun downloadStart(context: DownloadTask)
        fun downloadError(error: String)
        fun downloadProgress(currentProgress: Int)
        fun downloadCancel()
        fun downloadFinished(path: String)
        fun downloadSpeed(speed: String)
    }

    fun start(activity: Activity, entity: DownloadEntity, callback: OnDownloadCallback): DownloadTask {
        // Creates the target folder, with any missing parents, before the task is built.
        File(entity.dirPath).mkdirs()
        // Progress callbacks come at most every 100 ms, and a file the library already holds as
        // complete is downloaded again rather than skipped.
        val task = DownloadTask.Builder(entity.url, entity.dirPath, entity.fileName)
            .setMinIntervalMillisCallbackProcess(100)
            .setPassIfAlreadyCompleted(false)
            .build()
        // Total length in bytes, filled in by infoReady and read by progress; it stays 0 until the
        // length is known.
        var total = 0L
        task.enqueue(object : DownloadListener4WithSpeed() {
            override fun taskStart(task: DownloadTask) {
                callback.downloadStart(task)
            }

            override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {}

            override fun connectEnd(
                task: DownloadTask, blockIndex: Int, responseCode: Int,
                responseHeaderFields: MutableMap<String, MutableList<String>>
            ) {}

            override fun infoReady(
                task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean,
                model: Listener4SpeedAssistExtend.Listener4SpeedModel
            ) {
                total = info.totalLength
            }

            override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {}

            override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
                // Percent of the whole file: 512 KB of 2,048 KB gives 25; while the length is
                // unknown, only the speed is reported.
                if (total > 0) callback.downloadProgress((currentOffset * 100 / total).toInt())
                callback.downloadSpeed(taskSpeed.speed())
            }

            override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo, blockSpeed: SpeedCalculator) {}

            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
                // Only COMPLETED counts as success and only CANCELED as a cancel; every other
                // cause is an error, described by the underlying exception's message or else by
                // the cause's name.
                when (cause) {
                    EndCause.COMPLETED -> callback.downloadFinished(task.file?.absolutePath ?: entity.filePath)
                    EndCause.CANCELED -> callback.downloadCancel()
                    else -> callback.downloadError(realCause?.message ?: cause.name)
                }
            }
        })
        return task
    }
}
