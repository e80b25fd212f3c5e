package com.galmeto.base

/** The background upload of a new moment: reports its progress to the one screen that listens. */
object UploadMomentHelper {
    private var callBack: UploadListenerWrap? = null

    @JvmStatic
    fun setCallBack(callBack: UploadListenerWrap?) {
        this.callBack = callBack
    }

    interface UploadListenerWrap {
        fun onProgress(currentLength: Long, total: Long, done: Boolean, cover: String)
        fun onError(message: String)
        fun onSuccess()
    }
}
