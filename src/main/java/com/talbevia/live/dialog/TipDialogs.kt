/*
 * Binds the shared dialog_common_tip views (title, text and the two buttons) for every dialog that
 * uses that layout.
 */
package com.talbevia.live.dialog

import android.view.View
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R

/** Fills the common tip layout: title, text, the two buttons' words and what they do. */
internal fun BaseDialogFragment.bindTip(title: String, content: CharSequence, sure: String, cancel: String?, onSure: () -> Unit, onCancel: () -> Unit = { dismiss() }) {
    // requireView throws before the dialog's view exists, so call this from init or later.
    val view = requireView()
    view.findViewById<TextView>(R.id.tvTipTitle).text = title
    view.findViewById<TextView>(R.id.tvTipContent).text = content
    view.findViewById<TextView>(R.id.tvTipSure).apply { text = sure; setOnClickListener { onSure() } }
    view.findViewById<TextView>(R.id.tvTipCancel).apply {
        // With cancel null, the button is GONE but still gets the onCancel handler, which by
        // default closes the dialog.
        if (cancel == null) visibility = View.GONE else text = cancel
        setOnClickListener { onCancel() }
    }
}
