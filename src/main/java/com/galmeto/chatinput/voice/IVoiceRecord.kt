/*
 * What the record button asks for: start, show the cancel or recording hint, and stop with send or
 * discard.
 */
package com.galmeto.chatinput.voice

/** What the voice button asks of the chat screen. */
interface IVoiceRecord {
    fun startRecord()
    fun showCancelState()
    fun showRecordingState()
    fun stopRecord(sendAudio: Boolean)
}
