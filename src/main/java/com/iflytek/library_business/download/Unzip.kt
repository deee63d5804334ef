package com.iflytek.library_business.download

import android.os.Handler
import android.os.Looper
import com.iflytek.library_business.utils.BasePathUtils
import com.iflytek.library_business.utils.LogFactory
import io.reactivex.Observable
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/** The folder every resource package must unpack under (the app's resource root). */
fun getUnZipPrefixPath(): String = BasePathUtils.ROOT_PATH()

/**
 * Unpacks [zipFile] into the folder that holds it (packages are kept in the folder they unpack
 * into), refusing any entry that would land outside [prefix]. The zip is deleted afterwards.
 * Returns false when the zip cannot be read or written out. [password] is for encrypted zips,
 * which are not supported: such a zip fails to unpack.
 */
fun unZip(zipFile: File, prefix: String, password: String?): Boolean {
    val target = zipFile.absoluteFile.parentFile ?: return false
    val root = File(prefix).canonicalFile
    return try {
        if (!target.canonicalPath.startsWith(root.path)) throw IOException("$target is outside $root")
        ZipInputStream(zipFile.inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            var count = 0
            while (entry != null) {
                val out = File(target, entry.name).canonicalFile
                if (!out.path.startsWith(target.canonicalPath + File.separator)) {
                    throw IOException("zip entry ${entry.name} leaves $target")
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
                count++
                entry = zip.nextEntry
            }
            if (count == 0) throw IOException("empty or unreadable zip $zipFile")
        }
        zipFile.delete()
        true
    } catch (e: Exception) {
        LogFactory.e("Unzip", "unzip $zipFile failed: $e")
        false
    }
}

/** Unpacks on the calling thread and hands the outcome to [callback] on the main thread. */
fun unZipFile(zipFile: File, prefix: String, password: String?, callback: (Boolean) -> Unit) {
    val ok = unZip(zipFile, prefix, password)
    Handler(Looper.getMainLooper()).post { callback(ok) }
}

/** Unpacks when subscribed and emits the outcome. */
fun observableUnZipFile(zipFile: File, prefix: String, password: String?): Observable<Boolean> =
    Observable.fromCallable { unZip(zipFile, prefix, password) }
