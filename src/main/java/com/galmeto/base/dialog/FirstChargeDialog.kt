package com.galmeto.base.dialog

import android.annotation.SuppressLint
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.quararen.frame.mvvm.architecture.ReposityManager

/**
 * The first-recharge offer. "去充值" answers positive to the default listener; whenever the dialog
 * shows, it asks the server whether the user has recharged meanwhile, and if so tells the
 * [ChargeCallback] and closes.
 */
class FirstChargeDialog : BasePNdialogFragment<Any>() {
    private var callback: ChargeCallback? = null

    interface ChargeCallback {
        fun hasCharge()
    }

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    fun setCallback(callback: ChargeCallback) {
        this.callback = callback
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_first_charge

    override fun init() {
        requireView().findViewById<android.view.View>(R.id.tvFirstCharge).setOnClickListener {
            mPNListener?.onDialogPositiveClick(this, Any())
        }
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java).isRecharge(UserInfoManager.getUserId())
            .subscribe({
                if (it.isRecharge && isAdded) {
                    callback?.hasCharge()
                    dismissAllowingStateLoss()
                }
            }, { it.printStackTrace() })
    }
}
