/*
 * Builds toasts on the application context, so they do not hold the caller's context, and centres
 * them with no offset.
 */
package com.talbevia.live

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.quararen.toast.ToastCreator

/** The app's toasts: shown in the middle of the screen. */
class ToastCreatorImpl : ToastCreator {
    override fun create(context: Context, text: CharSequence, duration: Int): Toast =
        Toast.makeText(context.applicationContext, text, duration).apply { setGravity(Gravity.CENTER, 0, 0) }
}
