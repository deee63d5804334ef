package com.iflytek.library_business.photo.fetch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.iflytek.library_business.R
import java.io.File
import java.io.FileOutputStream

/**
 * Gets a photo from the camera or the album for [activity]. The result comes back through the
 * activity's onActivityResult, which hands it to [onActivityResult]: the photo is copied to a file
 * in the app's cache and its path is given to the callback.
 */
class PhotoFetcher(private val activity: Activity) {

    /** Lets the user choose between taking a photo and picking one from the album. */
    fun showChoosePhotoDialog() {
        AlertDialog.Builder(activity)
            .setItems(
                arrayOf(activity.getString(R.string.bus_photo_take), activity.getString(R.string.bus_photo_album))
            ) { _, which ->
                if (which == 0) fetchByCamera() else fetchBySelect()
            }
            .show()
    }

    /** Opens the album (any app that provides images). */
    fun fetchBySelect() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_SELECT)
    }

    /** Opens the camera; the picture comes back as the camera app's preview bitmap. */
    fun fetchByCamera() {
        activity.startActivityForResult(Intent("android.media.action.IMAGE_CAPTURE"), REQUEST_CAMERA)
    }

    /**
     * Handles a result of [fetchBySelect] / [fetchByCamera]: on success [callback] gets the path
     * of the photo file. Other requests and cancelled results are ignored.
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        context: Context,
        callback: (String) -> Unit
    ) {
        if (resultCode != Activity.RESULT_OK || data == null) return
        val file = when (requestCode) {
            REQUEST_SELECT -> data.data?.let { copyToCache(context, it) }
            REQUEST_CAMERA -> (data.extras?.get("data") as? Bitmap)?.let { saveToCache(context, it) }
            else -> null
        } ?: return
        callback(file.absolutePath)
    }

    private fun newCacheFile(context: Context) = File(context.cacheDir, "photo_${System.currentTimeMillis()}.jpg")

    private fun copyToCache(context: Context, uri: Uri): File? {
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val file = newCacheFile(context)
        input.use { source -> FileOutputStream(file).use { source.copyTo(it) } }
        return file
    }

    private fun saveToCache(context: Context, bitmap: Bitmap): File {
        val file = newCacheFile(context)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    private companion object {
        const val REQUEST_SELECT = 0x5101
        const val REQUEST_CAMERA = 0x5102
    }
}
