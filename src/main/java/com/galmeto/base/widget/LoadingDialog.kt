/*
 * The shared instance keeps at most one loading dialog: showing a new one dismisses the previous
 * one first, and cancel dismisses and forgets it. create builds the dialog from dialog_loading and
 * shows the message line only when there is text.
 */
package com.galmeto.base.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.galmeto.base.R

/**
 * The app-wide loading dialog: a spinner with an optional message. [create] makes one for a screen
 * of its own; the shared instance shows one at a time.
 */
class LoadingDialog private constructor() {

    private var dialog: Dialog? = null

    fun showLoadingDialog(context: Context?, msg: String?) {
        // A null context is ignored, and any current dialog stays up.
        if (context == null) return
        // Without this, a second dialog would cover the first and leave it unreachable.
        cancelLoadingDialog()
        dialog = create(context, msg).also { it.show() }
    }

    fun cancelLoadingDialog() {
        // Dismisses only a dialog that is still showing, for example one not already closed by
        // back; the reference is dropped either way.
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }

    companion object {
        private val instance = LoadingDialog()

        @JvmStatic
        fun getInstance(): LoadingDialog = instance

        @JvmStatic
        fun create(context: Context, msg: String?): Dialog {
            val dialog = Dialog(context)
            dialog.setContentView(R.layout.dialog_loading)
            val text = dialog.findViewById<TextView>(R.id.tvLoadingMsg)
            text.text = msg
            text.visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Outside taps do not close it; back still does, since cancelable is left at the
            // Dialog default.
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }
    }
}
