/*
 * Loads an image through Glide, tied to this view's lifecycle and using the caller's options, into
 * the view itself. A later call replaces the earlier request for this view.
 */
package com.quararen.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** An image view that loads its picture from a URL through Glide. */
class GlideImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun loadImage(url: String?, options: RequestOptions) {
        Glide.with(this).load(url).apply(options).into(this)
    }
}
