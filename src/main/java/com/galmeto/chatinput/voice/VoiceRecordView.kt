/*
 * A text view that shows the cancel or recording hint from string resources and clears its text on
 * reset.
 */
package com.galmeto.chatinput.voice

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.galmeto.module.chat.R

/** The overlay shown while recording: "release to send" or "release to cancel". */
class VoiceRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun showCancel() = setText(R.string.chat_record_cancel)

    fun showRecording() = setText(R.string.chat_record_recording)

    fun reset() {
        text = ""
    }
}
