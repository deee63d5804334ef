package com.iflytek.library_business.utils

import java.io.File

/** Folders for downloaded learning resources. */
object ResourceManager {

    /** The folder [name] under the resource base folder ([BasePathUtils.RES_BASE_PATH]), created when missing. */
    fun getResourceDir(name: String): String {
        val dir = File(BasePathUtils().RES_BASE_PATH(), name)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }
}
