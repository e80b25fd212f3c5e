/*
 * The first consent prompt, on the common tip layout. Agreeing reports a positive click and closes
 * it; refusing reports a negative click but leaves it open. TipBuild attaches an optional listener
 * before showing.
 */
package com.galmeto.biz.login

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R
import com.talbevia.live.dialog.bindTip

/** Asks for consent (a refusal is asked again by the host) to the user agreement and privacy policy; both answers go to the listener. */
class ProtocolTipDialog : BaseDialogFragment() {
    init {
        applyCancelable(false)
    }

    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        bindTip("用户协议与隐私政策", "请您阅读并同意《用户协议》与《隐私政策》，我们将依此保护您的个人信息。", "同意", "不同意", {
            mDefaultListener?.onDialogPositiveClick(this, Any())
            dismiss()
        }, {
            // Stays open under the second prompt, which closes it once accepted there.
            mDefaultListener?.onDialogNegativeClick(this, Any())
        })
    }

    class TipBuild {
        private var listener: BaseDialogListener? = null

        fun setListener(listener: BaseDialogListener): TipBuild {
            this.listener = listener
            return this
        }

        /**
         * With no listener set, refusing does nothing at all and the prompt stays open.
         */
        fun build() = ProtocolTipDialog().apply { listener?.let { setDefaultListener(it) } }
    }
}
