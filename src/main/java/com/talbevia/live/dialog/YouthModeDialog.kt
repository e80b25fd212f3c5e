/*
 * Shows the youth-mode notice and keeps one shared instance in the companion. getInstance hands
 * back the last dialog until onDismiss marks it closed, then builds a new one. "我知道了" closes the
 * dialog and then calls the ClickDismiss callback; the second button opens the youth mode screen
 * and closes it.
 */
package com.talbevia.live.dialog

import android.content.DialogInterface
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.prouter.PRouter
import com.talbevia.live.R

/** The daily youth-mode notice: "我知道了" closes it, "设置青少年模式" opens the youth mode screen. */
class YouthModeDialog : BaseDialogFragment() {
    private var clickDismiss: ClickDismiss? = null
    /**
     * Set only in onDismiss; getInstance reads it to decide whether the cached dialog can be
     * reused.
     */
    private var closed = false

    fun setClickDismiss(clickDismiss: ClickDismiss) {
        this.clickDismiss = clickDismiss
    }

    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        bindTip("青少年模式", "为呵护未成年人健康成长，平台推出青少年模式。", "我知道了", "设置青少年模式", {
            dismiss()
            // Called after dismiss, so the callback runs with the dialog already closing.
            clickDismiss?.onClickDismiss()
        }, {
            // Navigates first, then closes. The ClickDismiss callback is not called on this path.
            PRouter.navigate(activity, "/Youth/YouthModeActivity")
            dismiss()
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        closed = true
        super.onDismiss(dialog)
    }

    interface ClickDismiss {
        fun onClickDismiss()
    }

    companion object {
        /**
         * Stays set after closing; the closed flag, not null, marks the cached dialog as spent.
         */
        private var instance: YouthModeDialog? = null

        /** One notice at a time: a new one once the last has been closed. */
        fun getInstance(): YouthModeDialog = instance?.takeUnless { it.closed } ?: YouthModeDialog().also { instance = it }
    }
}
