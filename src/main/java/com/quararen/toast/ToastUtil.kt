/*
 * Shows short toasts built by ToastFactory. A null context or a null or empty text shows nothing,
 * and the resource overload resolves its string and then goes through the text overload.
 */
package com.quararen.toast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtil {
    @JvmStatic
    fun show(context: Context?, text: CharSequence?) {
        if (context == null || text.isNullOrEmpty()) return
        ToastFactory.create(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(context: Context?, @StringRes resId: Int) {
        if (context == null) return
        show(context, context.getString(resId))
    }
}
