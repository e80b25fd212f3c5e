/*
 * Tells the user which friend invited them, using the auid from the login model, with one button
 * that closes the dialog.
 */
package com.talbevia.live.dialog

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.live.R

/** Tells the user that the friend who invited them is live now. */
class InviteRoomDialog : BaseDialogFragment() {
    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        // A missing login model or missing invite info makes the text read "null".
        val auid = UserInfoManager.getLoginModel()?.jyInviteInfo?.auid
        bindTip("好友邀请", "邀请你的好友（$auid）正在直播", "知道了", null, { dismiss() })
    }
}
