/*
 * Shows a centred, cancelable dialog built from `alarm_vip_num`.
 */
package com.example.qiyu.comp_cardswipe.dialog

import android.widget.TextView

import com.example.qiyu.comp_cardswipe.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class AlarmVipCountDialogFragment : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.alarm_vip_num
    }

    override fun init() {
        view!!.findViewById<TextView>(R.id.tv_timeout_sure).setOnClickListener() {
            // Confirm notifies the default listener, if one is set, with a new placeholder
            // `Object` as the payload, then closes.
            mDefaultListener?.onDialogPositiveClick(this, Object())
            dismiss()
        }
        // Cancel closes the dialog without telling any listener.
        view!!.findViewById<TextView>(R.id.tv_timeout_cancel).setOnClickListener() {
            dismiss()
        }
    }
}
