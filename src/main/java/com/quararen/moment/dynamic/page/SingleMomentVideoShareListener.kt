/*
 * When a share succeeds, increments share_num on outer.share and passes that same object to
 * outer.callback.
 */
package com.quararen.moment.dynamic.page

import com.quararen.lib_multi_share.ShareListener

class SingleMomentVideoShareListener(
    private val dialog: SingleMomentVideoDialogListener
) : ShareListener() {
    override fun onSuccess() {
        super.onSuccess()
        dialog.outer.share.run { share_num += 1 }
        dialog.outer.callback.invoke(dialog.outer.share)
    }
}
