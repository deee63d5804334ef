package com.iflytek.clst.component_skillup

import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.library_business.constants.mappingDir
import java.io.File
import java.net.URL
import java.util.zip.ZipInputStream

/** What a skill book's download does: the server's package [code] unpacked into the folder of its [type]'s books. */
fun unpackBook(code: String, type: Int) {
    val dir = File(SuPathUtils.SU_SKILLUP_MAIN_MODULE_RES_PATH(mappingDir(type), code))
    ZipInputStream(URL(System.getProperty("clst.host") + "_stub/res/$code.zip").openStream()).use { zip ->
        generateSequence { zip.nextEntry }.forEach { e ->
            val f = File(dir, e.name)
            if (e.isDirectory) f.mkdirs() else f.also { it.parentFile.mkdirs() }.outputStream().use { zip.copyTo(it) }
        }
    }
}
