package com.quararen.imageloader

/** The result of loading a picture as a bitmap. */
interface ImageLoadListener {
    fun onLoadSuccess(bitmap: android.graphics.Bitmap?)

    fun onLoadFailed(e: Throwable?)
}
