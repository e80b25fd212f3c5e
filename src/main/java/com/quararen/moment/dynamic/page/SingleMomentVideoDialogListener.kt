/*
 * Handles the platform chosen in a share dialog. It builds an IcedShareEntity and starts IcedShare
 * from the Activity reached through outer's owner chain. It attaches a
 * SingleMomentVideoShareListener that reports success back through outer.
 */
package com.quararen.moment.dynamic.page

import android.app.Activity

import androidx.fragment.app.DialogFragment

import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class SingleMomentVideoDialogListener(
    val outer: SingleMomentVideoMenuListener,
    private val share: VideoShare?
) : BaseDialogFragment.BaseDialogListener {
    override fun onDialogPositiveClick(
        dialog: DialogFragment,
        any: Any
    ) {
        super.onDialogPositiveClick(dialog, any)
        // Only a PlatformType result starts a share. Any other value does nothing beyond the base
        // handling.
        if (any is PlatformType) {
            val entity = IcedShareEntity(any).apply {
                // Title and description come from the constructor's share, while the image and URL
                // come from outer.share.
                setTitle(share?.title)
                setDesc(share!!.desc)
                setImageUrl(outer.share.avatar)
                setUrl(outer.share.path)
            }
            IcedShare.share(
                outer.owner.owner.owner.context as Activity,
                entity,
                SingleMomentVideoShareListener(this)
            )
        }
    }
}
