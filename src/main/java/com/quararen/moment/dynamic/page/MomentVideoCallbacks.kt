/*
 * Turns the adapter's row actions into work. Like and favourite go to MomentVideoVm and redraw the
 * row with bindCounts; comment and gift open dialogs in the fragment's child fragment manager.
 * Each redraw finds the row as the tapped view's grandparent, so the action views must sit exactly
 * two levels below the row's root view.
 */
package com.quararen.moment.dynamic.page

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.quararen.moment.dynamic.DynamicCommentDialog
import com.quararen.prouter.PRouter

/** Like: the server toggles the like, the row shows the new count. */
class MomentVideoLikeCallback(private val vm: MomentVideoVm) : (MomentVideo, View) -> Unit {
    /**
     * The tapped view's context must itself be a LifecycleOwner, or the cast throws.
     * LifeCircleCall receives that owner together with the row redraw.
     */
    override fun invoke(video: MomentVideo, view: View) =
        vm.like(video, LifeCircleCall(view.context as LifecycleOwner) { MomentVideoAdapter.bindCounts(view.parent.parent as View, it) })
}

/** Favourite: the server toggles the mark, the row shows it. */
class MomentVideoFavoriteCallback(private val vm: MomentVideoVm) : (MomentVideo, View) -> Unit {
    override fun invoke(video: MomentVideo, view: View) =
        vm.favorite(video, LifeCircleCall(view.context as LifecycleOwner) { MomentVideoAdapter.bindCounts(view.parent.parent as View, it) })
}

/** Comment: the video's comment sheet. */
class MomentVideoCommentCallback(private val fragment: MomentVideoFragment) : (MomentVideo, View) -> Unit {
    override fun invoke(video: MomentVideo, view: View) = DynamicCommentDialog.newInstance(video.id, "2").show(fragment.childFragmentManager)
}

/** Gift: the gift module's out-of-room dialog, when that module is there; a sent gift counts and plays (GiftSentListener). */
class MomentVideoGiftCallback(private val fragment: MomentVideoFragment) : (MomentVideo, View) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(video: MomentVideo, view: View) {
        // The gift module is outside this build: with no provider at the path the tap does nothing.
        val provider = PRouter.getProvider("/giftview/outRoomGiftDialog") as? IOutGifProvider ?: return
        // The provider returns an untyped dialog, which is cast so a listener can be set; a dialog
        // of another type throws here.
        val dialog = provider.newOutGiftDialog(video.uid, "2", video.id) as BasePNdialogFragment<Any>
        // GiftSentListener holds the fragment, the video and the redraw of the tapped row.
        dialog.setDefaultListener(GiftSentListener(fragment, video) { MomentVideoAdapter.bindCounts(view.parent.parent as View, it) })
        dialog.show(fragment.childFragmentManager)
    }
}
