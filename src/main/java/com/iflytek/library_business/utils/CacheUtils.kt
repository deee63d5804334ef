package com.iflytek.library_business.utils

import android.content.Context
import java.io.File

/** The app's caches: its cache folders and BasePathUtils' cache folder. */
object CacheUtils {

    /** Size of all caches in bytes. */
    fun getTotalCacheSize(context: Context): Long =
        cacheDirs(context).sumOf { dir -> dir.walkBottomUp().filter { it.isFile }.sumOf { it.length() } }

    /** Deletes everything in the caches (the folders themselves stay). */
    fun clearAllCache(context: Context) {
        cacheDirs(context).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(
        context.cacheDir,
        context.externalCacheDir,
        File(BasePathUtils().CACHE_BASE_PATH)
    ).filter { it.exists() }
}
