/*
 * Invites the user to take friends to a room's live. It fills the common tip views itself instead
 * of using bindTip, and both buttons only close it.
 */
package com.talbevia.live.dialog

import android.view.View
import android.widget.TextView
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R

/** Asks the user to bring friends into the given room; confirming or cancelling closes it. */
class InviteFriendRoomDialog : BaseDialogFragment() {
    /**
     * Set through setLiveModel before the dialog is shown. If it is never set, the host name in
     * the text reads "null".
     */
    private var liveModel: LiveModel? = null

    fun setLiveModel(liveModel: LiveModel) {
        this.liveModel = liveModel
    }

    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvTipTitle).text = "邀请好友"
        requireView().findViewById<TextView>(R.id.tvTipContent).text = "和好友一起去${liveModel?.host?.username}的直播间吧"
        listOf(R.id.tvTipSure, R.id.tvTipCancel).forEach { requireView().findViewById<View>(it).setOnClickListener { dismiss() } }
    }
}
