package com.iflytek.library_business.download

import androidx.appcompat.app.AppCompatActivity
import com.iflytek.library_business.utils.LogFactory
import com.liulishuo.okdownload.DownloadContext

/**
 * Makes sure the resource packages of one item are on the device before a page opens: subclasses
 * turn the item into packages ([transformItemToList]); [start] downloads and unpacks whatever is
 * missing or outdated (asking first when an update replaces packages) and then runs its callback.
 * The callback does not run when a download or unpacking fails or is cancelled.
 */
abstract class CommonCompatibleResourceTask<T>(protected val activity: AppCompatActivity) :
    ResourceStatusCheckUtils.OnDownloadStatusCallback {

    private var onReady: (() -> Unit)? = null
    protected var downloadContext: DownloadContext? = null

    abstract fun transformItemToList(origin: T, taskList: MutableList<DownloadResEntity>)

    fun start(item: T, onReady: () -> Unit) {
        val list = mutableListOf<DownloadResEntity>()
        transformItemToList(item, list)
        this.onReady = onReady
        ResourceStatusCheckUtils.check(activity, list, this)
    }

    /** Stops the running downloads. */
    fun cancel() {
        downloadContext?.let { ResourceStatusCheckUtils.stopAllTask(it) }
    }

    override fun downloadStart(context: DownloadContext) {
        downloadContext = context
    }

    override fun downloadProgress(currentProgress: Int) {
        LogFactory.d(TAG, "download $currentProgress%")
    }

    override fun downloadFinished() {}

    override fun downloadError() {
        onReady = null
    }

    override fun downloadCancel() {
        onReady = null
    }

    override fun allProcessDown() {
        val block = onReady
        onReady = null
        if (!activity.isFinishing && !activity.isDestroyed) block?.invoke()
    }

    override fun unZipping() {}

    override fun unZipCompleted() {}

    override fun unZipError() {
        onReady = null
    }

    companion object {
        private const val TAG = "ResourceTask"
    }
}
