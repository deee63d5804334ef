package com.iflytek.library_business.utils

import android.Manifest
import android.os.Build
import android.os.StatFs
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.liveData
import com.blankj.utilcode.util.Utils
import java.io.File
import java.math.RoundingMode
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers

/** This id, or a new random one when it is null or blank (one practice run = one guid). */
@JvmName("checkGUIDExt")
fun String?.checkGUID(): String = if (isNullOrBlank()) UUID.randomUUID().toString() else this

fun checkGUID(guid: String?): String = guid.checkGUID()

/** The app's language as the suffix of multi-language fields: zh, en, ja, ko, ru or th. */
internal fun appLanguageCode(): String {
    val locale = try {
        Utils.getApp().resources.configuration.locales[0]
    } catch (e: Exception) {
        Locale.getDefault()
    }
    return when (val lang = locale.language.lowercase()) {
        "zh", "cn" -> "zh"
        "" -> "en"
        else -> lang
    }
}

private fun Any.readStringField(name: String): String? {
    var clazz: Class<*>? = javaClass
    while (clazz != null && clazz != Any::class.java) {
        try {
            val field = clazz.getDeclaredField(name)
            field.isAccessible = true
            return field.get(this) as? String
        } catch (_: NoSuchFieldException) {
            clazz = clazz.superclass
        } catch (_: Exception) {
            return null
        }
    }
    return null
}

/**
 * The text of this object's field `<key>_<language>` for the app language (e.g.
 * `translation_ja`), or [defaultValue] when there is none. With [isQMConfig] (translations of
 * the learning material) a Chinese interface reads the English field, as LangObj.translation()
 * does; otherwise it reads the `_zh` field.
 */
@JvmName("getMultiLanguageFieldStrExt")
fun Any.getMultiLanguageFieldStr(key: String, defaultValue: String?, isQMConfig: Boolean = true): String {
    var lang = appLanguageCode()
    if (isQMConfig && lang == "zh") lang = "en"
    val value = readStringField("${key}_$lang")
    return if (value.isNullOrBlank()) defaultValue ?: "" else value
}

fun getMultiLanguageFieldStr(obj: Any, key: String, defaultValue: String?, isQMConfig: Boolean = true): String =
    obj.getMultiLanguageFieldStr(key, defaultValue, isQMConfig)

/** Like [getMultiLanguageFieldStr] for objects whose fields are named by language only (en, zh/cn, ja...). */
fun Any.getMultiLanguageFieldStrNonPrefix(defaultValue: String?, isQMConfig: Boolean = true): String {
    var lang = appLanguageCode()
    if (isQMConfig && lang == "zh") lang = "en"
    val value = if (lang == "zh") readStringField("zh") ?: readStringField("cn") else readStringField(lang)
    return if (value.isNullOrBlank()) defaultValue ?: "" else value
}

/** Runs [block] with this text when it is neither null nor blank. */
fun String?.notNullOrBlank(block: (String) -> Unit) {
    if (!isNullOrBlank()) block(this)
}

private val MAIL_REGEX = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

fun String?.isValidMail(): Boolean = !isNullOrBlank() && MAIL_REGEX.matches(this.trim())

/** 6 to 20 characters with at least one letter and one digit, no spaces. */
fun String?.isValidPassword(): Boolean {
    if (this == null || length !in 6..20 || any { it.isWhitespace() }) return false
    return any { it.isLetter() } && any { it.isDigit() }
}

/** True when the text holds an emoji (or another pictograph / symbol outside the basic planes). */
fun String?.isEmoji(): Boolean {
    if (isNullOrEmpty()) return false
    var i = 0
    while (i < length) {
        val cp = codePointAt(i)
        val type = Character.getType(cp)
        if (cp >= 0x1F000 || type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt() ||
            cp in 0x2600..0x27BF || cp == 0xFE0F || cp == 0x200D
        ) return true
        i += Character.charCount(cp)
    }
    return false
}

/** Rounded half-up to two decimals and shown without trailing zeros, e.g. 66.666 -> "66.67", 50.0 -> "50". */
fun Double.keep2Decimals(): String =
    toBigDecimal().setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

/** Without a leading UTF-8 byte-order mark and surrounding blanks. */
@JvmName("killUTF8BomExt")
fun String?.killUTF8Bom(): String = (this ?: "").removePrefix("\uFEFF").trim()

fun killUTF8Bom(text: String?): String = text.killUTF8Bom()

/** The items joined by single spaces (an answer assembled from words). */
fun List<*>?.toCusString(): String = this?.joinToString(" ") { it?.toString() ?: "" }?.trim() ?: ""

fun String?.toIntOrZero(): Int = this?.trim()?.toIntOrNull() ?: 0

/** Without the `<?xml ...?>` declaration at its start. */
fun removeXmlHeader(xml: String?): String =
    (xml ?: "").replaceFirst(Regex("^\\s*<\\?xml[^>]*\\?>\\s*"), "")

/** Free space in MB where the app keeps its resources. */
fun checkSDCardSize(): Long {
    val dir = Utils.getApp().getExternalFilesDir(null) ?: Utils.getApp().filesDir
    return try {
        val stat = StatFs(dir.absolutePath)
        stat.availableBytes / (1024L * 1024L)
    } catch (e: Exception) {
        dir.usableSpace / (1024L * 1024L)
    }
}

/** Creates the app's resource root (see BasePathUtils); throws IOException when it cannot. */
fun createELSTDir(): File {
    val dir = File(BasePathUtils.ROOT_PATH())
    if (!dir.exists() && !dir.mkdirs()) throw java.io.IOException("cannot create $dir")
    return dir
}

/** A LiveData whose [block] runs on the IO dispatcher. */
fun <T> iOLiveData(block: suspend LiveDataScope<T>.() -> Unit): LiveData<T> =
    liveData(Dispatchers.IO, block = block)

/** Observes with a plain Kotlin function. */
fun <T> LiveData<T>.observe(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner, androidx.lifecycle.Observer { value -> block(value) })
}

/**
 * The permissions to request for [permissions] on this Android version: storage permissions are
 * dropped where apps no longer need them for their own folders.
 */
fun usePermission(vararg permissions: String): Array<String> = permissions.filter {
    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
        (it != Manifest.permission.WRITE_EXTERNAL_STORAGE && it != Manifest.permission.READ_EXTERNAL_STORAGE)
}.toTypedArray()

/** Runs [block] in a fragment transaction and commits it (allowing state loss). */
inline fun FragmentManager.inTransaction(block: FragmentTransaction.() -> Unit) {
    beginTransaction().apply(block).commitAllowingStateLoss()
}
