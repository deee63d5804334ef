package com.iflytek.library_business.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.blankj.utilcode.util.Utils

/** A downloaded resource package: its code and the version that was unpacked. */
data class DownloadEntity(val resourceCode: String, val version: Int)

/** A store purchase kept until the server has confirmed it. */
data class PurchaseEntity(
    val orderId: String?,
    val data: String?,
    val signature: String?,
    val authorized: Boolean
)

/** A text the user translated (the newest last). */
data class TranslateLogEntity(val id: Long, val content: String?)

private class ClstDbHelper(context: Context) : SQLiteOpenHelper(context, "clst.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE download_res (resource_code TEXT PRIMARY KEY, version INTEGER NOT NULL)")
        db.execSQL(
            "CREATE TABLE purchase (order_id TEXT PRIMARY KEY, data TEXT, signature TEXT, " +
                "authorized INTEGER NOT NULL DEFAULT 0)"
        )
        db.execSQL("CREATE TABLE translate_log (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}

/**
 * The app's local database: downloaded resource versions, store purchases awaiting the server's
 * confirmation, and the translator's recent texts. Values always go in as parameters.
 */
object DBUtils {
    private var helperOf: Context? = null
    private var openHelper: ClstDbHelper? = null

    /** The database of the running application (a new process, or a test's new application, opens its own). */
    private val helper: ClstDbHelper
        @Synchronized get() {
            val app = Utils.getApp()
            if (openHelper == null || helperOf !== app) {
                openHelper = ClstDbHelper(app)
                helperOf = app
            }
            return openHelper!!
        }
    private val db: SQLiteDatabase get() = helper.writableDatabase

    // region downloaded resources
    fun queryDownloadResData(resourceCode: String): List<DownloadEntity> =
        db.rawQuery(
            "SELECT resource_code, version FROM download_res WHERE resource_code = ?",
            arrayOf(resourceCode)
        ).use { c ->
            generateSequence { if (c.moveToNext()) DownloadEntity(c.getString(0), c.getInt(1)) else null }.toList()
        }

    fun queryDownloadAllResData(): List<DownloadEntity> =
        db.rawQuery("SELECT resource_code, version FROM download_res", null).use { c ->
            generateSequence { if (c.moveToNext()) DownloadEntity(c.getString(0), c.getInt(1)) else null }.toList()
        }

    fun saveDownloadRes(version: Int, resourceCode: String) {
        db.insertWithOnConflict(
            "download_res", null,
            ContentValues().apply {
                put("resource_code", resourceCode)
                put("version", version)
            },
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    fun updateDownloadRes(version: Int, resourceCode: String) {
        val updated = db.update(
            "download_res", ContentValues().apply { put("version", version) },
            "resource_code = ?", arrayOf(resourceCode)
        )
        if (updated == 0) saveDownloadRes(version, resourceCode)
    }

    fun removeDownloadInfo(resourceCode: String) {
        db.delete("download_res", "resource_code = ?", arrayOf(resourceCode))
    }
    // endregion

    // region purchases
    /** Keeps a purchase made in the store under its order id (not yet authorized). */
    fun savePurchase(orderId: String, data: String?, signature: String?) {
        db.insertWithOnConflict(
            "purchase", null,
            ContentValues().apply {
                put("order_id", orderId)
                put("data", data)
                put("signature", signature)
                put("authorized", 0)
            },
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    fun queryPurchaseByOrderId(orderId: String): List<PurchaseEntity> =
        queryPurchases("order_id = ?", arrayOf(orderId))

    /** Purchases the server has not confirmed yet but the store has (marked authorized). */
    fun queryPurchaseByAuthorized(): List<PurchaseEntity> = queryPurchases("authorized = ?", arrayOf("1"))

    fun purchaseAuthorizeByOrderId(orderId: String) {
        db.update("purchase", ContentValues().apply { put("authorized", 1) }, "order_id = ?", arrayOf(orderId))
    }

    fun deletePurchase(orderId: String) {
        db.delete("purchase", "order_id = ?", arrayOf(orderId))
    }

    private fun queryPurchases(where: String, args: Array<String>): List<PurchaseEntity> =
        db.query("purchase", arrayOf("order_id", "data", "signature", "authorized"), where, args, null, null, null)
            .use { c ->
                generateSequence {
                    if (c.moveToNext()) PurchaseEntity(c.getString(0), c.getString(1), c.getString(2), c.getInt(3) == 1)
                    else null
                }.toList()
            }
    // endregion

    // region translator log
    fun getAllTranslateLog(): MutableList<TranslateLogEntity> =
        db.rawQuery("SELECT id, content FROM translate_log ORDER BY id", null).use { c ->
            generateSequence { if (c.moveToNext()) TranslateLogEntity(c.getLong(0), c.getString(1)) else null }
                .toMutableList()
        }

    /** Adds [content] as the newest entry, keeping the 8 newest. */
    fun addNewTranslateLog(content: String) {
        db.insert("translate_log", null, ContentValues().apply { put("content", content) })
        db.execSQL(
            "DELETE FROM translate_log WHERE id NOT IN (SELECT id FROM translate_log ORDER BY id DESC LIMIT ?)",
            arrayOf<Any>(8)
        )
    }

    fun deleteTranslateLog(content: String) {
        db.delete("translate_log", "content = ?", arrayOf(content))
    }

    fun clearAllTranslateLog() {
        db.delete("translate_log", null, null)
    }
    // endregion
}
