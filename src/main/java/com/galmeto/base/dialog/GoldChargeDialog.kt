/*
 * Centred by the base's default gravity. Either button closes the dialog, and no listener learns
 * which was pressed; it hears only onDismiss.
 */
package com.galmeto.base.dialog

import android.view.View
import com.galmeto.base.R
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import web.WebActivity

/** Offers a gold recharge: "去充值" opens the recharge page, the other button closes. */
class GoldChargeDialog : BaseDialogFragment() {
    override fun getViewLayoutId() = R.layout.dialog_gold_charge

    override fun init() {
        requireView().findViewById<View>(R.id.tvGoldChargeGo).setOnClickListener {
            WebActivity.start(context, WebTransportModel().apply {
                url = WebUrlConfig.PAY_PAL
                title = getString(R.string.feed_gold_charge_go)
            })
            // Closes right after starting the page, so nothing here learns whether a recharge
            // happened.
            dismiss()
        }
        requireView().findViewById<View>(R.id.tvGoldChargeCancel).setOnClickListener { dismiss() }
    }
}
