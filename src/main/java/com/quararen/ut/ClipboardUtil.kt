/*
 * Puts text on the system clipboard as an unlabelled plain-text clip; with a null context or no
 * clipboard service, nothing happens.
 */
package com.quararen.ut

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {
    fun copy(context: Context?, text: String) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
