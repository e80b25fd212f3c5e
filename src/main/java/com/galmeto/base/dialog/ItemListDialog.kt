/*
 * Takes its choices as a String list argument and builds one centred TextView per item at run
 * time, since the list length is known only then. A tap answers positive with that item's text and
 * closes; cancel answers negative. With no list, or an empty one, only the cancel row shows.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/** A bottom sheet of choices; the chosen text is the positive answer. */
class ItemListDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_item_list

    override fun init() {
        val list = requireView().findViewById<LinearLayout>(R.id.ll_items)
        arguments?.getStringArrayList(KEY_ITEMS)?.forEach { item ->
            list.addView(TextView(context).apply {
                text = item
                gravity = Gravity.CENTER
                // Sets a minimum touch height of 48 density-independent pixels: at density 2.0
                // that is 96 pixels, at 1.5 it is 72.
                minHeight = (48 * resources.displayMetrics.density).toInt()
                setOnClickListener {
                    mDefaultListener?.onDialogPositiveClick(this@ItemListDialog, item)
                    dismiss()
                }
            })
        }
        requireView().findViewById<TextView>(R.id.tv_item_cancel).setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, Any())
            dismiss()
        }
    }

    companion object {
        private const val KEY_ITEMS = "items"

        fun newInstance(items: ArrayList<String>): ItemListDialog =
            ItemListDialog().apply { arguments = Bundle().apply { putStringArrayList(KEY_ITEMS, items) } }
    }
}
