package com.iflytek.library_business.utils

import com.blankj.utilcode.util.Utils

/**
 * Where the app keeps its files, under its external files folder (internal files when there is
 * none): `ELST/res/...` downloaded learning resources, `ELST/cache` caches, `ELST/download`
 * downloaded files. Module path helpers extend this class.
 *
 * Resource zips are kept in the folder they unpack into: `<base>/<code>.zip` unpacks into
 * `<base>/`, and the zip holds the resource's own folder.
 */
open class BasePathUtils {

    val CACHE_BASE_PATH: String get() = "${ROOT_PATH()}/cache"

    fun RES_BASE_PATH(): String = "${ROOT_PATH()}/res"

    /** Resources shared by several modules. */
    fun CM_COMMON_RES_BASE_PATH(): String = "${RES_BASE_PATH()}/comm_res"

    fun CM_COMMON_RES_ZIP_PATH(code: String): String = "${CM_COMMON_RES_BASE_PATH()}/$code.zip"

    /** Folder for downloaded app updates. */
    fun COMMON_DOWNLOAD_APK_PATH(): String = "${ROOT_PATH()}/download/apk"

    companion object {
        @JvmStatic
        fun ROOT_PATH(): String {
            val base = Utils.getApp().getExternalFilesDir(null) ?: Utils.getApp().filesDir
            return "${base.absolutePath}/ELST"
        }
    }
}
