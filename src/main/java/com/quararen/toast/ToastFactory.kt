/*
 * Keeps one creator for the whole process; setting another replaces it, and until one is set every
 * toast comes from Toast.makeText.
 */
package com.quararen.toast

import android.content.Context
import android.widget.Toast

/** Makes the app's toasts: through the creator the app sets, else the platform's. */
object ToastFactory {
    private var creator: ToastCreator? = null

    @JvmStatic
    fun setToastCreator(creator: ToastCreator) {
        this.creator = creator
    }

    @JvmStatic
    fun create(context: Context, text: CharSequence, duration: Int): Toast =
        creator?.create(context, text, duration) ?: Toast.makeText(context, text, duration)
}
