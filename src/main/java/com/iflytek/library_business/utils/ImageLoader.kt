/*
 * Loads images with Glide into an ImageView from a URL, a drawable resource or a file, and each
 * loader is tied to the Context passed to Glide.with. Each loader is a top-level function, and
 * most also have a Context-receiver form that just forwards to it. The rounded-corner loader
 * converts its dp radius to pixels, centre-crops the image to the view, then rounds the chosen
 * corners.
 */
package com.iflytek.library_business.utils

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.MultiTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.io.File

/** Loads the image at [url] into [imageView]. */
fun loadImageWithUrl(context: Context, url: String?, imageView: ImageView) {
    Glide.with(context).load(url).into(imageView)
}

/**
 * The JvmName is needed because this extension compiles to the same static signature (Context,
 * String, ImageView) as the top-level function above, so the two would clash on the JVM.
 */
@JvmName("loadImageWithUrlFrom")
fun Context.loadImageWithUrl(url: String?, imageView: ImageView) = loadImageWithUrl(this, url, imageView)

/** Loads the image at [url] into this view. */
fun ImageView.setImageUrl(url: String?) = loadImageWithUrl(context, url, this)

fun loadImageWithRes(context: Context, @DrawableRes res: Int, imageView: ImageView) {
    Glide.with(context).load(res).into(imageView)
}

fun loadImageWithFile(context: Context, file: File, imageView: ImageView) {
    Glide.with(context).load(file).into(imageView)
}

/**
 * Renamed for the same reason: its JVM signature (Context, File, ImageView) matches
 * loadImageWithFile.
 */
@JvmName("loadImageWithFileFrom")
fun Context.loadImageWithFile(file: File, imageView: ImageView) = loadImageWithFile(this, file, imageView)

/** Loads [url] cropped to the view and with corners of [radius] dp rounded ([cornerType]). */
fun loadRoundCornerImage(
    context: Context,
    url: String?,
    imageView: ImageView,
    radius: Float,
    cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL
) {
    // Converts dp to px, rounding half up. For example, 8 dp at density 2.625 gives 21 + 0.5 =
    // 21.5, which truncates to 21 px.
    val radiusPx = (radius * context.resources.displayMetrics.density + 0.5f).toInt()
    // CenterCrop runs before the rounding, so the corners are cut on the bitmap already fitted to
    // the view. The 0 passed to the rounding transformation is its margin.
    Glide.with(context)
        .load(url)
        .transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(radiusPx, 0, cornerType)))
        .into(imageView)
}

/**
 * Renamed because its JVM signature matches the top-level loadRoundCornerImage with the same
 * parameters.
 */
@JvmName("loadRoundCornerImageFrom")
fun Context.loadRoundCornerImage(
    url: String?,
    imageView: ImageView,
    radius: Float,
    cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL
) = loadRoundCornerImage(this, url, imageView, radius, cornerType)
