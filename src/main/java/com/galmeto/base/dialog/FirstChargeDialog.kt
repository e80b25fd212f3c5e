/*
 * Links the offer to the recharge page through a flag. Tapping go sets chargePageOpened and opens
 * the page while the dialog stays open underneath. The next onResume clears the flag and asks the
 * server whether this user has recharged. A yes sets ConstantCacha.isReCharge, calls the callback
 * and closes; a no or a failed request leaves the dialog as it was.
 */
package com.galmeto.base.dialog

import android.view.View
import com.galmeto.base.R
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import web.WebActivity

/**
 * The first-recharge offer. "Go" answers positive and opens the recharge page; back from it, the
 * dialog asks the server and, once the user has recharged, tells [ChargeCallback] and closes.
 */
class FirstChargeDialog : BasePNdialogFragment<Any>() {
    private var callback: ChargeCallback? = null
    /**
     * True only between opening the recharge page and the next resume, so ordinary resumes send no
     * request.
     */
    private var chargePageOpened = false

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_first_charge

    fun setCallback(callback: ChargeCallback) {
        this.callback = callback
    }

    override fun init() {
        requireView().findViewById<View>(R.id.iv_first_charge_close).setOnClickListener {
            mPNListener?.onDialogNegativeClick(this, Any())
            dismiss()
        }
        requireView().findViewById<View>(R.id.tv_first_charge_go).setOnClickListener {
            mPNListener?.onDialogPositiveClick(this, Any())
            chargePageOpened = true
            WebActivity.start(context, WebTransportModel().apply { url = WebUrlConfig.FIRST_CHARGE; title = getString(R.string.first_charge_title) })
        }
    }

    override fun onResume() {
        super.onResume()
        if (!chargePageOpened) return
        // Cleared before the request, so a later resume does not ask a second time.
        chargePageOpened = false
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java).isRecharge(UserInfoManager.getUserId())
            .subscribe({
                if (it.isRecharge) {
                    ConstantCacha.isReCharge = true
                    callback?.hasCharge()
                    // The answer arrives asynchronously, possibly after the state is saved, when a
                    // plain dismiss would throw.
                    dismissAllowingStateLoss()
                }
            }, {})
    }

    interface ChargeCallback {
        fun hasCharge()
    }
}
