/*
 * Lets the app supply its own Toast, which ToastFactory uses in place of Toast.makeText.
 */
package com.quararen.toast

import android.content.Context
import android.widget.Toast

interface ToastCreator {
    fun create(context: Context, text: CharSequence, duration: Int): Toast
}
