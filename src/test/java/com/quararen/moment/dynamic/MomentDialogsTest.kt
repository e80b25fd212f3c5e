/*
 * Covers the more-menu report flow on a moment and the moment-page view model that pauses and
 * resumes the list video player. The host activity is created lazily on first use, so the
 * view-model test builds it only when it constructs the player.
 */
package com.quararen.moment.dynamic

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hapi.player.video.list.LifeCircleListVideoPlayer
import com.quararen.moment.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.talbevia.live.settle
import com.talbevia.live.idleUntil

@RunWith(RobolectricTestRunner::class)
class MomentDialogsTest : MomentTestBase() {
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    @Test
    fun reportFromTheMoreMenuOfAnotherUsersMomentSendsTheChosenReason() {
        val more = MyDynamicMoreDialog.newInstance(moment("m1"))
        more.show(activity.supportFragmentManager)
        settle()
        // On this moment the more menu hides delete and offers report.
        assertEquals(View.GONE, more.requireView().findViewById<View>(R.id.tvDelete).visibility)
        more.requireView().findViewById<View>(R.id.tvReport).performClick()
        settle()
        // The report dialog is shown on the activity's fragment manager, next to the more menu.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogDynamicReport>().single()
        dialog.requireView().findViewById<TextView>(R.id.tvReport3).performClick()
        idleUntil { server.moment.reports.isNotEmpty() }
        // The server records each report as reporting uid, moment id and chosen reason, joined by
        // colons.
        assertEquals(listOf("10002:m1:政治敏感"), server.moment.reports)
        settle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun leavingTheMomentPagesPausesTheListPlayerUntilShownAgain() {
        // The view model is never handed the player, yet its page and visibility calls are
        // expected to pause and resume it.
        val vm = DynamicPageVm(app)
        val player = LifeCircleListVideoPlayer(activity).apply { setUp(Uri.parse("http://x/v.mp4")); startPlay() }
        // Page 2 sets pageLiveData to true and pauses the player. Visibility true resumes it;
        // visibility false pauses it again and clears the flag. Page 0 keeps the flag false and
        // sets the indication colour to 0.
        vm.setCurrentPage(2)
        assertTrue(vm.pageLiveData.value!!)
        assertTrue(player.isPaused())
        vm.onVisibilityChanged(true)
        assertTrue(player.isPlaying())
        vm.onVisibilityChanged(false)
        assertTrue(player.isPaused())
        assertFalse(vm.pageLiveData.value!!)
        vm.setCurrentPage(0)
        assertFalse(vm.pageLiveData.value!!)
        assertEquals(0, vm.changeIndicationColor.value)
    }
}
