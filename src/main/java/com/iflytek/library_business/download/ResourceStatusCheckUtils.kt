/*
 * Decides which resource packages must be fetched by comparing each package code's stored version
 * in the local database with the requested version. It then downloads the pending zips in
 * parallel, may decrypt each zip, unzips them and writes the new versions back, reporting every
 * stage through OnDownloadStatusCallback. Control runs from check to an optional update dialog and
 * storage check, then downloadResInternal; the last completed task triggers unZipRes, then
 * saveOrUpdateDB, unZipCompleted and allProcessDown. A cancel or failure ends the flow with
 * downloadCancel, downloadError or unZipError instead. The single-thread executorService runs
 * every header check and decryption one at a time.
 */
package com.iflytek.library_business.download

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.EncryptUtils
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.iflytek.library_business.R
import com.iflytek.library_business.db.DBUtils
import com.iflytek.library_business.db.DownloadEntity
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.net.RetrofitManager
import com.iflytek.library_business.utils.checkSDCardSize
import com.iflytek.library_business.utils.createELSTDir
import com.iflytek.library_business.utils.LogFactory
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.Request

/**
 * 描述　: 下载类资源工具类
 */
object ResourceStatusCheckUtils {

    /**
     * Tag key under which each task stores its position in resDataList, so listener events can
     * find that task's progress slot.
     */
    private const val DOWNLOAD_INDEX_TAG = 1

    private const val TAG = "ResourceCheckUtils"

    /**
     * Progress of a check. Every step has an empty default; a caller that only needs the outcome
     * overrides [onSuccess] (told by [allProcessDown]) and [onFailed] (told by the error and
     * cancel steps).
     */
    interface OnDownloadStatusCallback {

        fun downloadStart(context: DownloadContext) {}

        fun downloadProgress(currentProgress: Int) {}

        fun downloadFinished() {}

        /**
         * Default failure steps forward a fixed message to onFailed; an override that skips super
         * bypasses onFailed.
         */
        fun downloadError() {
            onFailed("download error")
        }

        fun downloadCancel() {
            onFailed("download cancelled")
        }

        /**
         * Default success path: allProcessDown forwards to onSuccess.
         */
        fun allProcessDown() {
            onSuccess()
        }

        fun unZipping() {}

        fun unZipCompleted() {}

        fun unZipError() {
            onFailed("unzip error")
        }

        fun onSuccess() {}

        fun onFailed(msg: String?) {}
    }

    /**
     * Step one only reads the database. When nothing is pending, allProcessDown runs at once on
     * the caller's thread without any download.
     */
    @JvmStatic
    fun check(
        needContext: AppCompatActivity,
        resDataList: List<DownloadResEntity>,
        callback: OnDownloadStatusCallback
    ) {
        //步骤一、检查当前文件或者版本是否需要下载或者更新
        val pendingDownloadList = arrayListOf<DownloadResEntity>()
        LogFactory.i("zzz", "begin")
        resDataList.forEach {
            checkResNeedDownloadInternal(pendingDownloadList, it)
        }
        LogFactory.i("zzz", "end")
        if (pendingDownloadList.size > 0) {
            //步骤二、 请求下载资源（需要更新时弹出提示框）
            beforeDownload(needContext, pendingDownloadList, callback)
        } else {
            callback.allProcessDown()
        }

    }

    /**
     * Same check with no activity, so there is no update dialog and no storage check before
     * downloading.
     */
    @JvmStatic
    fun check(
        resDataList: List<DownloadResEntity>, callback: OnDownloadStatusCallback
    ) {
        //步骤一、检查当前文件或者版本是否需要下载或者更新
        val pendingDownloadList = arrayListOf<DownloadResEntity>()
        resDataList.forEach {
            checkResNeedDownloadInternal(pendingDownloadList, it)
        }
        if (pendingDownloadList.size > 0) {
            //步骤二、 无需弹窗下载
            downloadResInternal(pendingDownloadList, callback)
        } else {
            callback.allProcessDown()
        }
    }

    /**
     * isUpdate was set in step one for entries found in the database; new entries keep the value
     * they arrived with.
     */
    private fun beforeDownload(
        context: AppCompatActivity,
        pendingDownloadList: List<DownloadResEntity>,
        callback: OnDownloadStatusCallback
    ) {
        var isUpdate = false
        pendingDownloadList.forEach {
            if (it.isUpdate) {
                isUpdate = true
                // return@forEach ends only the current iteration, but the flag stays true once
                // set, so the result is whether any entry is an update.
                return@forEach
            }
        }
        if (isUpdate) {
            showUpdateDialog(context, pendingDownloadList, callback)
        } else {
            downloadRes(context, pendingDownloadList, callback)
        }
    }

    /**
     * 检查更新相关业务
     */
    private fun checkResUpdate(list: List<DownloadEntity>, entity: DownloadResEntity): Boolean {
        // Compares only the first stored record with the requested version. Any difference counts
        // as an update: stored 3 against requested 4, or 5 against 4, both set isUpdate and return
        // true. Callers pass a non-empty list.
        if (list[0].version != entity.packageVersion) {
            entity.isUpdate = true
            return true
        }
        entity.isUpdate = false
        return false

    }

    /**
     * Queues entries with no stored record, or whose stored version differs from the requested
     * one; matching versions are skipped.
     */
    private fun checkResNeedDownloadInternal(pendingDownloadList: MutableList<DownloadResEntity>, resEntity: DownloadResEntity) {
        //检查当前文件或者版本是否需要下载或者更新
        val dbList = DBUtils.queryDownloadResData(resEntity.packageCode)
        if (dbList.isEmpty()) {
            //本地不存在数据，需要下载
            pendingDownloadList.add(resEntity)
        } else {
            // 服务器上传的version如果和本地数据不一致，则说明需要更新下载
            if (checkResUpdate(dbList, resEntity)) {
                pendingDownloadList.add(resEntity)
            }
        }
    }

    /**
     * 删除数据库缓存信息
     */
    private fun removeDownloadInfo(resCode: String) {
        DBUtils.removeDownloadInfo(resCode)
    }

    /**
     * When storage is short, the storage dialog is shown and downloadError is sent before any task
     * is created.
     */
    internal fun downloadRes(context: AppCompatActivity, resDataList: List<DownloadResEntity>, callback: OnDownloadStatusCallback) {
        //检查当前设备内存空间剩余是否足够
        if (!checkSDSize(context)) {
            callback.downloadError()
            return
        }
        checkPermission(context, resDataList, callback)
    }

    /**
     * A single thread, so onSkFile jobs run one after another in submission order, and their
     * callbacks run on this thread.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Forwards straight to downloadResInternal.
     */
    private fun checkPermission(
        context: AppCompatActivity,
        resDataList: List<DownloadResEntity>,
        callback: OnDownloadStatusCallback
    ) {

        downloadResInternal(resDataList, callback)
    }

    private fun downloadResInternal(
        resDataList: List<DownloadResEntity>,
        callback: OnDownloadStatusCallback
    ) {
        // If the directory cannot be created, downloadError is sent and no task is built.
        try {
            createELSTDir()
        } catch (e: IOException) {
            callback.downloadError()
            return
        }
        // Set once a task is cancelled or fails; after that, progress and taskEnd events return
        // early, so no finish or unzip follows.
        var isErrorCompleted = false

        val taskCount = resDataList.size
        var finishedPercent = 0
        val finishedTaskList = arrayListOf<DownloadTask>()
        // Time of the last progress report, used to keep reports at least 20 ms apart across all
        // tasks.
        var lastCallbackProcessTs = 0L
        // 各任务的下载进度，key 为任务下标
        val taskProgressMap = LinkedHashMap<Int, Int>()
        // Asks the downloader to space its progress callbacks for each task at least 20 ms apart.
        val builder = DownloadContext.QueueSet()
            .setMinIntervalMillisCallbackProcess(20)
            .commit()

        resDataList.forEachIndexed { index, entity ->
            // the folders first: parallel tasks into one new folder race to create it (the
            // downloader fails the task whose mkdirs loses)
            File(entity.zipPath).parentFile?.mkdirs()
            // One connection per task. Passing is disabled for already completed files, so an
            // existing file is downloaded again. The index tag links the task to taskProgressMap.
            builder
                .bindSetTask(
                    DownloadTask.Builder(entity.downloadUrl, File(entity.zipPath))
                        //连接并发触发黑名单，将并发设为1
                        .setConnectionCount(1)
                        .setPassIfAlreadyCompleted(false)
                        .build()
                        .addTag(DOWNLOAD_INDEX_TAG, index)// attach the index
                )
        }
        val context = builder.build()
        // Tasks run in parallel, and each listener method below is called per task.
        context.startOnParallel(object : DownloadListener1() {
            // The first task to start, while the map is still empty, reports downloadStart with
            // the context, which stopAllTask can later stop; each started task then gets a
            // progress slot of 0.
            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                if (taskProgressMap.isEmpty()) {
                    callback.downloadStart(context)
                }
                taskProgressMap[task.getTag(DOWNLOAD_INDEX_TAG) as Int] = 0
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            }

            override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
            }

            // An unknown or zero total length is skipped, which also avoids dividing by zero. For
            // example, 512 of 2048 bytes stores 25. The reported total is the sum over all tasks
            // divided by taskCount, so tasks not yet started count as 0: progress of 100 and 50
            // with three tasks gives 150 / 3 = 50.
            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                if (isErrorCompleted || totalLength <= 0L) {
                    return
                }
                val index = task.getTag(DOWNLOAD_INDEX_TAG) as Int
                taskProgressMap[index] = (currentOffset * 100 / totalLength).toInt()
                val currentTimestamp = System.currentTimeMillis()
                if (currentTimestamp - lastCallbackProcessTs < 20) {
                    return
                }
                lastCallbackProcessTs = currentTimestamp
                // 总进度取各任务进度的平均值
                callback.downloadProgress(taskProgressMap.values.sum() / taskCount)
            }

            // Completion is counted per task with integer division: 2 of 3 gives 66, and only 3 of
            // 3 reaches 100. At that point downloadFinished is sent and the whole list, not just
            // this task, is unzipped.
            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                realCause: Exception?,
                model: Listener1Assist.Listener1Model
            ) {
                if (isErrorCompleted) return
                when (cause) {
                    EndCause.COMPLETED -> {
                        finishedTaskList.add(task)
                        finishedPercent = finishedTaskList.size * 100 / taskCount
                        if (finishedPercent == 100) {
                            callback.downloadFinished()
                            unZipRes(resDataList, callback)
                        }
                    }
                    EndCause.CANCELED -> {
                        isErrorCompleted = true
                        callback.downloadCancel()
                    }
                    else -> {
                        isErrorCompleted = true
                        callback.downloadError()
                    }
                }
            }
        })
    }

    /**
     * Passes only when checkSDCardSize returns more than 10; otherwise the not-enough-storage
     * dialog is shown.
     */
    private fun checkSDSize(context: AppCompatActivity): Boolean {
        val isEnough = checkSDCardSize() > 10L
        if (!isEnough) {
            showNotEnoughStorageDialog(context)
        }
        return isEnough
    }

    /**
     * unZipping is sent first. An empty list then reports downloadError, one entry takes the
     * single path, and more take the combined path.
     */
    internal fun unZipRes(resDataList: List<DownloadResEntity>, callback: OnDownloadStatusCallback) {
        callback.unZipping()
        val listSize = resDataList.size
        if (listSize < 1) {
            callback.downloadError()
            return
        }

        if (listSize == 1) {
            unZipSingleRes(resDataList[0], callback)
        } else {
            unZipMultipleRes(resDataList, callback)
        }
    }

    /**
     * The decryption check runs on the executor. The version is saved only when unzipping reports
     * true, and unZipCompleted is sent before allProcessDown.
     */
    private fun unZipSingleRes(resData: DownloadResEntity, callback: OnDownloadStatusCallback) {
        //zip文件的解压缩路径
        val file = File(resData.zipPath)
        onSkFile(resData.downloadUrl, file) { skFile ->
            unZipFile(skFile, getUnZipPrefixPath(), resData.encryptPass) {
                dataInfo: Boolean ->
                if (dataInfo) {
                    //入库
                    saveOrUpdateDB(resData.isUpdate, resData.packageCode, resData.packageVersion)
                    callback.unZipCompleted()
                    callback.allProcessDown()
                } else {
                    callback.unZipError()
                }

            }
        }
    }

    /**
     * 服务端标记为加密的资源，先解密后再交给回调
     */
    private fun onSkFile(
        url: String,
        zipFile: File,
        callback: (File) -> Unit
    ) {
        // Sends a HEAD request for the download URL on the executor thread. When the marker header
        // matches, the whole file is read into memory and decrypted with AES/ECB/PKCS5Padding. The
        // encrypted file is renamed with a ".sk" suffix, and the plain bytes are written back
        // under the original path. Any exception is logged and the untouched file is passed on, so
        // unzipping still runs; the callback runs on the executor thread in every case.
        executorService.execute {
            val result = try {
                val call = RetrofitManager.okHttpClient.newCall(
                    Request.Builder()
                        .url(url)
                        .head()
                        .build()
                )
                val response = FirebasePerfOkHttpClient.execute(call)
                val headers = response.headers
                if (headers["x-amz-meta-x-amz-meta-yx-sk"] == "sk1") {
                    val path = zipFile.absolutePath
                    val readBytes = zipFile.readBytes()
                    val decryptAES = EncryptUtils.decryptAES(readBytes, "YOUR_AES_KEY_16B".toByteArray(), "AES/ECB/PKCS5Padding", null)
                    val newFile = File(path + ".sk")
                    // Renaming first keeps the encrypted copy beside the output, and the original
                    // path then holds the decrypted zip that the unzip step reads.
                    zipFile.renameTo(newFile)
                    FileOutputStream(path).buffered(2048).use { it.write(decryptAES) }
                    File(path)
                } else {
                    zipFile
                }
            } catch (e: Exception) {
                LogFactory.i(TAG, "onSkFile error====>${e.message}")
                zipFile
            }
            callback(result)
        }

    }

    /**
     * Each entity's observable is added from its onSkFile callback. Because the executor runs
     * these callbacks one at a time, the list fills in order, and the entities are combined only
     * when the count equals the list size.
     */
    private fun unZipMultipleRes(resDataList: List<DownloadResEntity>, callback: OnDownloadStatusCallback) {
        val unZipObservableList = arrayListOf<Observable<Boolean>>()
        resDataList.forEach { entity ->
            //zip文件的解压缩路径
            val file = File(entity.zipPath)
            onSkFile(entity.downloadUrl, file) { skFile ->
                //解压缩
                val observableUnZipFile = observableUnZipFile(skFile, getUnZipPrefixPath(), entity.encryptPass)
                unZipObservableList.add(observableUnZipFile)
                if (unZipObservableList.size == resDataList.size) {
                    unZipMultiObservable(unZipObservableList, resDataList, callback)
                }
            }
        }
    }

    /**
     * zip takes one value from each source, and the result is true only if every value reads as
     * "true". Work is subscribed on a new thread and observed on the main thread, so database
     * writes and callbacks happen there. Versions are saved only when all unzips succeed; a false
     * result or any error reports unZipError.
     */
    internal fun unZipMultiObservable(
        unZipObservableList: List<Observable<Boolean>>,
        resDataList: List<DownloadResEntity>,
        callback: OnDownloadStatusCallback
    ) {
        Observable
            .zip(unZipObservableList) { t ->
                var isSuccess = true
                t.forEach {
                    // Items arrive as Any, so each is turned into text and parsed; anything other
                    // than "true" (ignoring case) counts as failure.
                    val success = it.toString().toBoolean()
                    if (!success) {
                        isSuccess = false
                        return@forEach
                    }
                }
                isSuccess
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                //数据入库
                if (it) {
                    resDataList.forEach {
                        saveOrUpdateDB(it.isUpdate, it.packageCode, it.packageVersion)
                    }
                    callback.unZipCompleted()
                    callback.allProcessDown()
                } else {
                    callback.unZipError()
                }

            }, {
                LogFactory.i(TAG, "unZipMultipleResunZipMultipleRes error====>${it?.message}")
                callback.unZipError()
            })
    }

    /**
     * An update rewrites the version of the existing record for the code; otherwise a new record
     * is saved.
     */
    internal fun saveOrUpdateDB(isUpdate: Boolean, packageCode: String, packageVersion: Int) {
        if (isUpdate) {
            DBUtils.updateDownloadRes(packageVersion, packageCode)
        } else {
            DBUtils.saveDownloadRes(packageVersion, packageCode)
        }
    }

    /**
     * Takes the DownloadContext handed out by downloadStart and stops its tasks.
     */
    @JvmStatic
    fun stopAllTask(
        context: DownloadContext,
    ) {
        context.stop()
    }

    /**
     * 无正式SD权限，提示框
     */
    private fun showPermissionDeniedDialog(context: AppCompatActivity) {
        DialogUtils.showPermissionDeniedDialog(context)
    }

    /**
     * SD空间不足
     */
    private fun showNotEnoughStorageDialog(context: AppCompatActivity) {
        DialogUtils.showNotEnoughStorageDialog(context)
    }

    /**
     * 弹出更新题卡提示框
     */
    private fun showUpdateDialog(context: AppCompatActivity, pendingDownloadList: List<DownloadResEntity>, callback: OnDownloadStatusCallback) {
        // The download starts only from the negativeAction given to the dialog; no other dialog
        // path here leads to downloadRes.
        DialogUtils.showMDDialog(context, R.string.common_warn_redownload_text,
            R.string.common_ok, true, false, negativeAction = {
                downloadRes(context, pendingDownloadList, callback)
            })
    }

}
