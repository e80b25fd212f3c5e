/*
 * Lists the events of an ActiveModel in the common tip layout, one title per line. "去看看" opens the
 * first event's title and address in WebActivity, then closes the dialog.
 */
package com.talbevia.live.dialog

import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R
import web.WebActivity

/** Announces the running events; "去看看" opens the first one's page. */
class ActiveDialog : BaseDialogFragment() {
    /**
     * Set only by newInstance. Build the dialog through newInstance, since init reads this field
     * first.
     */
    private lateinit var model: ActiveModel

    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        bindTip("活动", model.actives.joinToString("\n") { it.title }, "去看看", "关闭", {
            // Always opens the event at index 0, whichever one the user meant.
            WebActivity.start(context, WebTransportModel().apply { title = model.actives[0].title; url = model.actives[0].url })
            dismiss()
        })
    }

    companion object {
        fun newInstance(model: ActiveModel) = ActiveDialog().apply { this.model = model }
    }
}
