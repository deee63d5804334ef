package com.iflytek.library_business.download

import java.io.File

/**
 * One resource package to fetch: [url] is downloaded to [localPath] (a zip kept in [resDir], the
 * folder it unpacks into) and recorded under [resCode]/[resVersion]; a newer version on the
 * server replaces it. [resType] 1 = resources shared by modules, 2 = a module's own resources.
 * [isCover] marks a package that replaces one already on the device.
 */
class DownloadResEntity(
    val url: String,
    val localPath: String,
    val resDir: String,
    val isCover: Boolean,
    val resCode: String,
    val resVersion: Int,
    val resType: Int = 2,
    /** Password of an encrypted zip; the packages served here are not encrypted. */
    val encryptPass: String? = null
) {
    val downloadUrl: String get() = url
    /**
     * The zip is unpacked in the folder that holds it, so it is kept in [resDir]: a [localPath]
     * outside that folder (e.g. a textbook list's question-module lesson, which the question
     * module reads from its own folder) is taken as the same name in [resDir].
     */
    val zipPath: String
        get() = if (File(localPath).absoluteFile.startsWith(File(resDir).absoluteFile)) localPath
        else File(resDir, File(localPath).name).path
    val packageCode: String get() = resCode
    val packageVersion: Int get() = resVersion

    /** Set by the check: true when an older version of this package is on the device. */
    var isUpdate: Boolean = isCover
}
