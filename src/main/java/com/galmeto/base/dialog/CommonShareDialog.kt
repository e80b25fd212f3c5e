/*
 * Sits at the bottom at full width and closes on an outside touch or back. The four share buttons
 * are bound through one map from view id to PlatformType. Adding a platform therefore needs one
 * map entry and a view with that id.
 */
package com.galmeto.base.dialog

import android.view.View
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.lib_multi_share.PlatformType

/** Picks where to share: the picked PlatformType goes to the listener's positive answer. */
class CommonShareDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    override fun getViewLayoutId() = R.layout.dialog_common_share

    override fun init() {
        mapOf(R.id.shareWeiChat to PlatformType.WEIXIN, R.id.shareMemory to PlatformType.WEIXIN_MONMENT,
            R.id.shareQq to PlatformType.QQ, R.id.shareQzone to PlatformType.QZONE).forEach { (id, type) ->
            requireView().findViewById<View>(id).setOnClickListener {
                mDefaultListener?.onDialogPositiveClick(this, type)
                dismiss()
            }
        }
        // Cancel only closes, so the listener hears just onDismiss.
        requireView().findViewById<View>(R.id.tvShareCancel).setOnClickListener { dismiss() }
    }
}
