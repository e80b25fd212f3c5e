package com.galmeto.live.room.dialog

import com.galmeto.base.dialog.WeChatBindDialog

/** The room's "bind WeChat" offer is the app's WeChat binding dialog. */
typealias WxBindWxDialog = WeChatBindDialog
