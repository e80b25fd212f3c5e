/*
 * Shows the new-user offer and records in shared preferences that the current account has seen it.
 * The record is a JSON list of InLocalAccountBean, read, appended to and written back each time
 * the dialog is built.
 */
package com.talbevia.live.dialog

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.galmeto.base.bean.InLocalAccountBean
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.quararen.ut.SpUtil
import com.talbevia.live.R

/** The MaoTai offer; once shown, the account goes on the list of accounts that have seen it. */
class GuideMaotaiDialog : BaseDialogFragment() {
    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        val sp = SpUtil.getInstance(SPConstant.MaoTai.spName)
        // With no saved value the parse gives null, and the list starts empty.
        val accounts = JSONArray.parseArray(sp.getString(SPConstant.MaoTai.KEY_HAS_SHOW), InLocalAccountBean::class.java) ?: ArrayList()
        // The account is recorded in init, when the dialog is built, not when it is closed.
        accounts.add(InLocalAccountBean().apply { account = UserInfoManager.getUserId().toString() })
        sp.putString(SPConstant.MaoTai.KEY_HAS_SHOW, JSON.toJSONString(accounts))
        // A null cancel hides the second button, leaving "知道了" as the only button.
        bindTip("新人专享", "首次充值即可领取好礼", "知道了", null, { dismiss() })
    }
}
