/*
 * A dialog that can be cancelled and offers two ways to bind an account. The WeChat logo calls
 * SettingViewModel.newBindWeiXin, and the phone row replaces this dialog with PhoneBindDialog. The
 * view model is created lazily on its first use in init, where bindHost receives this dialog,
 * before any click can reach it.
 */
package com.galmeto.base.dialog

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.quararen.frame.IActivityHandler
import com.galmeto.base.R
import com.galmeto.base.comvm.SettingViewModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class WeChatBindDialog : BaseDialogFragment(), View.OnClickListener, IActivityHandler {
    /**
     * Returns null while the fragment is not attached to an activity.
     */
    override val activityContext get() = activity

    private val settinVm: SettingViewModel by lazy {
        ViewModelProviders.of(this).get(SettingViewModel::class.java)
    }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_wechat_bind
    }

    override fun init() {
        settinVm.bindHost(this)
        listOf(R.id.iv_wechat_logo, R.id.ll_phone_bind, R.id.iv_cancel).forEach { requireView().findViewById<View>(it).setOnClickListener(this) }
    }

    override fun onClick(p0: View) {
        when (p0.id) {
            R.id.iv_wechat_logo -> {
                settinVm.newBindWeiXin()
            }
            R.id.ll_phone_bind -> {
                // Shown through the parent fragment manager, so it remains after this dialog
                // dismisses itself on the next line.
                PhoneBindDialog().show(parentFragmentManager, null)
                dismiss()
            }
            R.id.iv_cancel -> dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
