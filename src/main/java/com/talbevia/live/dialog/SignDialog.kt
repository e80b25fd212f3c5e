/*
 * Lists the week's sign-in rewards and, on "签到", sends the sign request for the current user.
 * Success toasts today's reward and closes the dialog; failure toasts the error and leaves it
 * open.
 */
package com.talbevia.live.dialog

import com.galmeto.base.bean.SignListModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.main.MainReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.talbevia.live.R

/** The sign-in week with each day's reward; "签到" signs today in. */
class SignDialog : BaseDialogFragment() {
    /**
     * Set only through newInstance, which must be used because init reads this field.
     */
    private lateinit var model: SignListModel

    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        // Days are numbered from 1: index 0 with reward "10" gives "第1天 10", followed by " 已签" if
        // that day is signed.
        val days = model.days.mapIndexed { i, day -> "第${i + 1}天 ${day.reward}" + if (day.signed) " 已签" else "" }
        bindTip("每日签到", days.joinToString("\n"), "签到", "稍后", {
            ReposityManager.getInstance().getReposity(MainReposity::class.java).sign(UserInfoManager.getUserId()).subscribe({
                // The reward comes from the server's reply, at the index the reply marks as today.
                ToastUtil.show(context, "签到成功，获得${it.days[it.today].reward}")
                dismiss()
            }, { ToastUtil.show(context, it.message) })
        })
    }

    companion object {
        fun newInstance(model: SignListModel) = SignDialog().apply { this.model = model }
    }
}
