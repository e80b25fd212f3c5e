/*
 * Shows a centred, cancelable dialog built from `alarm_vip`. Only the confirm button reports back,
 * by passing 2 to `clickItem`. Cancel simply closes the dialog.
 */
package com.example.qiyu.comp_cardswipe.dialog

import android.widget.TextView

import com.example.qiyu.comp_cardswipe.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class AlarmVipDialogFamet : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.alarm_vip
    }

    override fun init() {
        view!!.findViewById<TextView>(R.id.tv_timeout_cancel).setOnClickListener() {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_timeout_sure).setOnClickListener() {
            clickItem.onItemSelected(2)
            dismiss()
        }
    }
    /**
     * This must be assigned before confirm is tapped, or reading it throws an
     * `UninitializedPropertyAccessException`.
     */
    lateinit var clickItem: ClickItem
    interface ClickItem {
        fun onItemSelected(position: Int)
    }
}
