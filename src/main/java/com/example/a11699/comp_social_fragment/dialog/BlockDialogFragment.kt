/*
 * Shows a centered two-button dialog, forwarding cancel and confirm taps to the base class
 * listener as negative and positive clicks, then dismissing.
 */
package com.example.a11699.comp_social_fragment.dialog

import android.widget.TextView
import com.example.qiyu.comp_cardswipe.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class BlockDialogFragment : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.item_blockdialog
    }

    override fun init() {

        // requireView throws before the view exists, so the base class must call init only after
        // inflating the layout.
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this,Any())
            this.dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this,Any())
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
