/*
 * Wraps one PopupMenu built for the anchor. Inflate the menu first, then adjust its items and set
 * the listener, then show it.
 */
package com.quararen.widget

import android.content.Context
import android.view.View
import androidx.annotation.MenuRes
import androidx.appcompat.widget.PopupMenu

/** A popup menu at [anchor]. */
class PopMenuSupport(context: Context, anchor: View) {
    private val popup = PopupMenu(context, anchor)

    /**
     * Each call adds more items to the same menu.
     */
    fun inflateMenu(@MenuRes menuRes: Int) = popup.inflate(menuRes)

    fun setItemEnable(itemId: Int, isEnable: Boolean) {
        // An id that is not in the menu is ignored.
        popup.menu.findItem(itemId)?.isEnabled = isEnable
    }

    fun setOnMenuItemClickListener(listener: PopupMenu.OnMenuItemClickListener) = popup.setOnMenuItemClickListener(listener)

    /** Shows the menu; PopupMenu places it at the anchor, so the offsets are not used. */
    fun show(x: Int, y: Int) = popup.show()
}
