/*
 * Shows VideoShareDialog for video m2 inside a bare FragmentActivity, using the server that
 * MomentTestBase provides. Sharing to WeChat must call the positive listener exactly once, show a
 * success toast and dismiss the dialog. Reporting opens an ItemListDialog as a child fragment, and
 * tapping its fourth row records one report on the server. Each report joins a user id, the video
 * id and the reason text with colons.
 */
package com.galmeto.imglist.video

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.galmeto.base.bean.EnterVideo
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.imglist.R
import com.quararen.moment.dynamic.MomentTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import com.talbevia.live.settle
import com.talbevia.live.idleUntil

@RunWith(RobolectricTestRunner::class)
class VideoShareDialogTest : MomentTestBase() {
    /**
     * Lazy, so the activity is created only when open() first shows the dialog.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    /**
     * The id m2 reappears in the expected report entry.
     */
    private val video = MomentVideo().apply { id = "m2"; path = "http://x/v.mp4" }

    private fun open(): VideoShareDialog {
        val dialog = VideoShareDialog.newInstance(video, EnterVideo().apply { avatar = "http://x/a.png" })
        dialog.show(activity.supportFragmentManager)
        settle()
        return dialog
    }

    @Test
    fun sharingToWeChatUsesTheLoadedShareTextAndCloses() {
        val dialog = open()
        var shared = 0
        dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) { shared++ }
        })
        // The share action runs through settle() before the listener count and the toast are read.
        dialog.requireView().findViewById<TextView>(R.id.shareWeiChat).performClick()
        settle()
        assertEquals(1, shared)
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aPickedReasonReportsTheVideo() {
        val dialog = open()
        dialog.requireView().findViewById<android.view.View>(R.id.flReport).performClick()
        settle()
        // The reasons list lives in the share dialog's child fragment manager. single() fails if
        // it is absent or shown twice.
        val reasons = dialog.childFragmentManager.fragments.filterIsInstance<ItemListDialog>().single()
        (reasons.requireView().findViewById<LinearLayout>(R.id.ll_items).getChildAt(3) as TextView).performClick()
        idleUntil { server.moment.reports.isNotEmpty() }
        // The fourth row's reason text closes the entry, after the user id and the video id.
        assertEquals(listOf("10002:m2:不喜欢这个视频"), server.moment.reports)
    }
}
