/*
 * A consent prompt on the common tip layout: agreeing reports a positive click, refusing reports a
 * negative one, and either answer closes it. TipBuild only attaches the listener before the dialog
 * is shown.
 */
package com.galmeto.biz.login

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R
import com.talbevia.live.dialog.bindTip

/** Asks again for consent after a refusal; both answers go to the listener. */
class ProtocolAgainTipDialog : BaseDialogFragment() {
    init {
        applyCancelable(false)
    }

    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        bindTip("温馨提示", "您需要同意《用户协议》与《隐私政策》后才能继续使用本应用。", "同意并继续", "仍不同意", {
            mDefaultListener?.onDialogPositiveClick(this, Any())
            dismiss()
        }, {
            mDefaultListener?.onDialogNegativeClick(this, Any())
            dismiss()
        })
    }

    class TipBuild {
        private var listener: BaseDialogListener? = null

        fun setListener(listener: BaseDialogListener): TipBuild {
            this.listener = listener
            return this
        }

        /**
         * With no listener set, both buttons just close the dialog.
         */
        fun build() = ProtocolAgainTipDialog().apply { listener?.let { setDefaultListener(it) } }
    }
}
