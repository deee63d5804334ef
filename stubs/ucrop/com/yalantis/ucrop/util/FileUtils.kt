// Stand-in for uCrop's file helper (com.yalantis.ucrop.util.FileUtils); the served uCrop 2.2.0
// is left out of the build (see UCropActivity.kt). Only the copy the app calls.
package com.yalantis.ucrop.util

import java.io.File
import java.io.IOException

object FileUtils {
    /**
     * Copies the file at [pathFrom] over the file at [pathTo] (created when missing). Copying a file
     * onto itself leaves it as it is.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(pathFrom: String, pathTo: String) {
        if (pathFrom == pathTo) return
        File(pathFrom).inputStream().use { input ->
            File(pathTo).outputStream().use { output -> input.copyTo(output) }
        }
    }
}
