/*
 * Handles the buttons of a share dialog for one video. A positive click carrying a PlatformType
 * builds a share entity from the optional VideoShare title and description plus the video's avatar
 * and path, then passes it to IcedShare. Only a successful share changes state: it increments the
 * video's share count in place and passes the same object to callback.
 */
package com.quararen.moment.dynamic

import android.app.Activity
import androidx.fragment.app.DialogFragment
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class VideoShareDialogListener(
    private val activity: Activity,
    private val video: MomentVideo,
    private val callback: (MomentVideo) -> Unit,
    private val share: VideoShare?
) : BaseDialogFragment.BaseDialogListener {

    override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
        super.onDialogNegativeClick(dialog, any)
    }

    override fun onDismiss(dialog: DialogFragment, any: Any) {
        super.onDismiss(dialog, any)
    }

    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
        super.onDialogPositiveClick(dialog, any)

        // Positive clicks whose payload is not a PlatformType get only the base handling. A null
        // share leaves the title and description null.
        if (any is PlatformType) {
            val icedShareEntity = IcedShareEntity(any)
            icedShareEntity.setTitle(share?.title)
            icedShareEntity.setDesc(share?.desc)
            icedShareEntity.setImageUrl(video.avatar)
            icedShareEntity.setUrl(video.path)
            IcedShare.share(activity, icedShareEntity, object : ShareListener() {
                override fun onSuccess() {
                    super.onSuccess()
                    // The caller's MomentVideo is updated before callback runs, so callback sees
                    // the new share count.
                    video.share_num++
                    callback.invoke(video)
                }
            })
        }
    }

}
