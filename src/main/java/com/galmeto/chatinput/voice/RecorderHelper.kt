/*
 * Tracks one MediaRecorder; stop halts and frees it and works out the duration in whole seconds.
 */
package com.galmeto.chatinput.voice

import android.media.MediaRecorder

/** Records one voice message to a file; duration in seconds. */
class RecorderHelper {
    private var recorder: MediaRecorder? = null
    private var filePath = ""
    private var startedAt = 0L
    private var duration = 0

    fun isRecording(): Boolean = recorder != null

    fun stop() {
        recorder?.let {
            // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded; it is
            // swallowed so release still runs.
            try { it.stop() } catch (e: RuntimeException) { }
            it.release()
        }
        recorder = null
        // Integer division drops the remainder: 3.9 seconds gives 3.
        duration = ((System.currentTimeMillis() - startedAt) / 1000).toInt()
    }

    fun getDuration(): Int = duration

    fun getFilePath(): String = filePath
}
