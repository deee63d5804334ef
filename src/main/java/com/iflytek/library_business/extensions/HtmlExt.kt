package com.iflytek.library_business.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Spanned
import android.util.Size
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * The HTML text with its markup applied and its <img> pictures loaded from the network into
 * [textView], each shown at [size] px.
 */
fun String.fromHtmlWithNetImage(context: Context, textView: TextView, size: Size): Spanned =
    HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY, { source ->
        val holder = LevelListDrawable()
        holder.setBounds(0, 0, size.width, size.height)
        Glide.with(context).asBitmap().load(source).into(object : CustomTarget<Bitmap>(size.width, size.height) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val picture = BitmapDrawable(context.resources, resource)
                picture.setBounds(0, 0, size.width, size.height)
                holder.addLevel(1, 1, picture)
                holder.level = 1
                // Setting the same text again lays it out with the loaded picture.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        holder
    }, null)

/** The text as rich text when it carries HTML markup, else as it is. */
fun String.compatRichText(): CharSequence =
    if (contains('<') && contains('>')) HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY) else this
