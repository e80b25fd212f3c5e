/*
 * ImageLoader.asBitmap calls one of these from Glide's target callbacks.
 */
package com.quararen.imageloader

import android.graphics.Bitmap

/** The result of loading a picture as a bitmap. */
interface ImageLoadListener {
    fun onLoadSuccess(bitmap: Bitmap?)

    fun onLoadFailed(e: Throwable?)
}
