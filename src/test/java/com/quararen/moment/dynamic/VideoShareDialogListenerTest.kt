/*
 * Checks that share dialog listeners pass a picked platform on to sharing and then report the new
 * share count through their callback. This is tested for a listener built directly from an
 * activity and for one reached through SingleMomentVideoMenuListener inside a hosted fragment.
 * Every listener gets the same video, so each reported share_num builds on the one before.
 */
package com.quararen.moment.dynamic

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.VideoShare
import com.quararen.lib_multi_share.PlatformType
import com.quararen.moment.dynamic.page.SingleMomentVideoDialogListener
import com.quararen.moment.dynamic.page.SingleMomentVideoMenuListener
import com.quararen.moment.dynamic.page.SingleMomentVideoMenuListener.Owner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoShareDialogListenerTest {
    @Test
    fun aPickedPlatformSharesTheVideoAndCountsIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val video = MomentVideo().apply { avatar = "http://x/a.png"; path = "http://x/v.mp4" }
        // Collects share_num from each callback, so the list shows how many shares happened and in
        // what order.
        val shared = ArrayList<Int>()
        val listener = VideoShareDialogListener(activity, video, { shared.add(it.share_num) },
            VideoShare().apply { title = "t"; desc = "d" })
        // A string that is no platform type must neither share nor count, so it adds nothing to
        // the list.
        listener.onDialogPositiveClick(DialogFragment(), "not a platform")
        listener.onDialogPositiveClick(DialogFragment(), PlatformType.WEIXIN)
        listener.onDialogPositiveClick(DialogFragment(), PlatformType.QZONE)
        // a listener built with no share text still shares the video
        VideoShareDialogListener(activity, video, { shared.add(it.share_num) }, null).onDialogPositiveClick(DialogFragment(), PlatformType.WEIXIN)
        // The same flow through a single video's menu, which reaches its activity through the hosting fragment.
        val fragment = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, null).commitNow() }
        val menu = SingleMomentVideoMenuListener(Owner(Owner(fragment)), video) { shared.add(it.share_num) }
        SingleMomentVideoDialogListener(menu, VideoShare().apply { title = "t"; desc = "d" }).onDialogPositiveClick(DialogFragment(), PlatformType.QQ)
        // Draining the main looper lets callbacks posted there run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // There are four counts: two platforms from the first listener, one from the listener with
        // no share text, and one through the menu. The invalid pick adds none, and the shared
        // video makes them run 1 to 4.
        assertEquals(listOf(1, 2, 3, 4), shared)
    }
}
