/*
 * Downloads a remote zip into the resource directory and unpacks it there. start first sends a
 * HEAD request for the length and ETag, then splits the length into SLICE_COUNT byte ranges, each
 * fetched by a pool job into its own slice file. Each finished slice runs a callback that checks
 * whether all slices have current equal to total; when they do, the slices are joined into the
 * target file, the archive's entry paths are checked and it is unzipped. start returns once jobs
 * are queued, not when the download ends.
 */
package com.iflytek.clst.component_main.download

import android.util.Log
import com.blankj.utilcode.util.ZipUtils
import com.iflytek.debugkit.log.useLogger
import com.iflytek.library_business.utils.ResourceManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.ZipFile
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request

class KDownload {

    private val logger by useLogger()

    private val client by lazy { OkHttpClient() }

    /**
     * Shared by the HEAD request, every slice job and the merge.
     */
    private val service: ExecutorService = Executors.newCachedThreadPool()

    /**
     * Set just before slices are queued; slice jobs log elapsed milliseconds against it.
     */
    private var startTime: Long = 0L

    suspend fun start(url: String) {
        // A null result means the HEAD job threw, so no slice is planned.
        val fileInfo = fetchRemoteFileInfo(url) ?: throw IllegalStateException("Can Not Fetch FileInfo")
        logger.e("fileInfo = $fileInfo")
        val slices = mutableListOf<SliceTask>()
        val file = generateFileByUrl(url)
        val task = Task(url, fileInfo.contentLength, fileInfo.eTag, file.absolutePath, slices)
        // With SLICE_COUNT 1 and a length of 1000 this is 1000, but the only slice is also the
        // last, so it gets end -1 and requests bytes=0-.
        val sliceSize = (task.contentLength / SLICE_COUNT).toInt()
        var start = 0L
        for (i in 0 until SLICE_COUNT) {
            // The last slice has an open end (-1) and reads up to the end of the file
            val end = if (i == SLICE_COUNT - 1) -1L else start + sliceSize
            val sltFile = generateSliceFileByUrl(i, task.url).absolutePath
            slices.add(SliceTask(i.toLong(), url, start, end, 0L, end - start, sltFile))
            // Ranges are inclusive, so the next slice begins one byte after this end.
            start = end + 1
        }
        startTime = System.currentTimeMillis()
        logger.e("downloader", "$slices  ${System.currentTimeMillis()}")
        // The callback runs on the slice's worker thread after its file is flushed, and merging
        // starts only once every slice reports completion.
        slices.forEach { sliceTask ->
            downloadSlice(service, sliceTask) {
                if (slices.all { it.current == it.total }) {
                    logger.e("downloader", "全部下载完成")
                    mergeSliceFiles(task)
                }
            }
        }
    }

    /**
     * Names the slice from the URL's last path segment plus the index, e.g. .../pack.zip with
     * index 0 gives pack.zip.0.ztmp, creating the empty file if absent.
     */
    private fun generateSliceFileByUrl(count: Int, url: String): File {
        val name = url.substring(url.lastIndexOf("/") + 1) + ".$count.ztmp"
        val tem = File(ResourceManager.getResourceDir("resDir"), name)
        if (!tem.exists()) {
            tem.createNewFile()
        }
        return tem
    }

    private fun generateFileByUrl(url: String): File {
        val name = url.substring(url.lastIndexOf("/") + 1)
        val tem = File(ResourceManager.getResourceDir("resDir"), name)
        if (!tem.exists()) {
            tem.createNewFile()
        }
        return tem
    }

    /**
     * Runs on the pool: concatenates slice files in list order into the target, overwriting it,
     * then unzips only if every entry path stays inside the resource directory.
     */
    internal fun mergeSliceFiles(task: Task) {
        service.execute {
            FileOutputStream(task.targetFile).buffered(BYTE_SIZE).use { sink ->
                val byteArray = ByteArray(BYTE_SIZE)
                task.tasks.forEach {
                    val source = FileInputStream(it.file).buffered(BYTE_SIZE)
                    source.use { input ->
                        while (true) {
                            val read = input.read(byteArray)
                            if (read == -1) {
                                break
                            }
                            sink.write(byteArray, 0, read)
                        }
                        sink.flush()
                        logger.e("downloader", "${it.file} 写入完成")
                    }
                }
            }
            val destDir = ResourceManager.getResourceDir("resDir")
            // An archive that cannot be opened throws, which runCatching turns into false, so
            // unzipping is skipped as for an escaping entry.
            if (!runCatching { entriesStayInside(task.targetFile, destDir) }.getOrDefault(false)) {
                logger.e("downloader", "压缩包条目路径超出目标目录")
                return@execute
            }
            ZipUtils.unzipFile(task.targetFile, destDir)
            logger.e("downloader", "解压完成")
        }
    }

    /**
     * A name like ../x canonicalizes outside the destination and fails the check, while the
     * destination itself or anything below it passes.
     */
    private fun entriesStayInside(zipPath: String, destDir: String): Boolean {
        val base = File(destDir).canonicalFile
        ZipFile(zipPath).use { zip ->
            return zip.entries().toList().all { entry ->
                val target = File(base, entry.name).canonicalFile
                // Appending the separator stops a sibling such as resDir2 from matching the prefix
                // resDir.
                target == base || target.path.startsWith(base.path + File.separator)
            }
        }
    }

    /**
     * Requests from start plus current, writes the body to the slice file and calls onEnd. A
     * non-2xx status or other exception is only logged, so onEnd is not called and nothing merges.
     */
    private fun downloadSlice(service: ExecutorService, task: SliceTask, onEnd: () -> Unit) {
        service.execute {
            try {
                logger.e(
                    "downloader",
                    "task start ${task.id}" + "bytes=${task.start + task.current}-${if (task.end == -1L) "" else task.end}"
                )
                // Identity encoding stops the server compressing the body, so byte offsets refer
                // to the raw file.
                val request = Request.Builder()
                    .url(task.url)
                    .header("Range", "bytes=${task.start + task.current}-${if (task.end == -1L) "" else task.end}")
                    .header("Accept-Encoding", "identity")
                    .build()
                val response = client.newCall(request).execute()
                if (!response.isSuccessful) {
                    response.close()
                    throw IOException("HTTP ${response.code}")
                }
                // A response without a body also ends the job without calling onEnd.
                val source = response.body?.byteStream()?.buffered(BYTE_SIZE)
                    ?: return@execute
                source.use { input ->
                    FileOutputStream(task.file).buffered(BYTE_SIZE).use { output ->
                        val byteArray = ByteArray(BYTE_SIZE)
                        while (true) {
                            val read = input.read(byteArray)
                            if (read == -1) {
                                break
                            }
                            output.write(byteArray, 0, read)
                            task.current += BYTE_SIZE
                        }
                        // This is what lets the completion check in start see the slice as
                        // finished.
                        task.current = task.total
                        output.flush()
                        Log.e(
                            "downloader",
                            "${Thread.currentThread().name} 写入完成 ${task.id}  ${System.currentTimeMillis() - startTime}"
                        )
                        onEnd()
                    }
                }
            } catch (e: Exception) {
                logger.e("downloader", "error", e)
            }
        }
    }

    /**
     * Suspends until the pooled HEAD job resumes with the parsed headers, or with null on any
     * exception.
     */
    private suspend fun fetchRemoteFileInfo(url: String): RemoteFileInfo? {
        return suspendCoroutine { cot ->
            service.execute {
                try {
                    val request = Request.Builder().url(url).head().build()
                    val call = client.newCall(request)
                    val respond = call.execute()
                    logger.e("downloader", respond.headers.toString())
                    // A missing Content-Length becomes 0 and a missing ETag an empty string.
                    val fileSize = respond.headers["Content-Length"]?.toLong() ?: 0
                    val eTag = respond.headers["ETag"] ?: ""
                    cot.resume(RemoteFileInfo(url, fileSize, eTag))
                } catch (e: Exception) {
                    cot.resume(null)
                }
            }
        }
    }

    /**
     * SLICE_COUNT 1 means one slice covers the whole file; BYTE_SIZE sizes the stream buffers and
     * copy arrays.
     */
    private companion object {
        const val SLICE_COUNT = 1
        const val BYTE_SIZE = 8192
    }
}
