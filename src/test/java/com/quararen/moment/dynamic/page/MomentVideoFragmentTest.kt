/*
 * Hosts MomentVideoFragment against the test backend. It checks that playback follows the page
 * selection held in the activity-scoped DynamicPageVm and that likes reach the server. It also
 * checks that loading a second page keeps the scroll position and that a share through
 * CommonShareDialog raises the count on screen.
 */
package com.quararen.moment.dynamic.page

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.galmeto.base.dialog.CommonShareDialog
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.moment.dynamic.MomentTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.talbevia.live.idleUntil

@RunWith(RobolectricTestRunner::class)
class MomentVideoFragmentTest : MomentTestBase() {
    @Test
    fun theShownVideoPlaysWhileItsPageIsOnAndCountsLikes() {
        val fragment = host(MomentVideoFragment())
        // The view model is taken from the activity, so it is the same instance the fragment sees.
        val pages = ViewModelProviders.of(fragment.requireActivity()).get(DynamicPageVm::class.java)
        // Selecting page 2 makes the player start, and selecting page 0 later pauses it.
        pages.setCurrentPage(2)
        idleUntil { fragment.mVideoPlayer.isPlaying() }
        assertEquals(listOf("m2"), fragment.mCommonVideoAdapter.data.map { it.id })
        // The player's uri ends with a path built from the moment id, here m2.
        assertTrue(fragment.mVideoPlayer.uri.toString().endsWith("/video/m2.mp4"))
        pages.setCurrentPage(0)
        assertTrue(fragment.mVideoPlayer.isPaused())

        val like = fragment.requireView().findViewById<TextView>(R.id.tvVideoLike)
        like.performClick()
        // The label and its selected state change only once the like answer is back.
        idleUntil { like.text == "1" && like.isSelected }
        // likes reads the server's count for m2, which shows the like was stored and not only
        // shown.
        assertEquals(1, likes("m2"))
    }

    @Test
    fun aNextPageOfVideosKeepsTheUsersPlace() {
        val video = server.moment.moments.first { it["authid"].asString == "m2" }
        // Twelve copies of m2 under new authids give thirteen videos, more than a first page of
        // ten.
        repeat(12) { i -> server.moment.moments += video.deepCopy().apply { addProperty("authid", "v$i") } }
        val fragment = host(MomentVideoFragment())
        idleUntil { fragment.mCommonVideoAdapter.data.size == 10 }
        val rows = fragment.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvVideoList)
        // Scrolling near the end of the first page triggers loading the next one.
        rows.scrollToPosition(8)
        idleUntil { fragment.mCommonVideoAdapter.data.size == 13 }
        com.talbevia.live.settle()
        // Appending the second page must not move the list, so row 8 is still the first visible.
        assertEquals(8, (rows.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun aShareFromTheVideoTabRaisesItsCountOnScreen() {
        val fragment = host(MomentVideoFragment())
        // The share label can only be found once the video row has been bound.
        idleUntil { fragment.requireView().findViewById<View>(R.id.tvVideoShare) != null }
        val share = fragment.requireView().findViewById<TextView>(R.id.tvVideoShare)
        assertEquals("0", share.text)
        share.performClick()
        // The share dialog is added as a child fragment of this fragment, not to the activity.
        idleUntil { fragment.childFragmentManager.fragments.any { it is CommonShareDialog } }
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<CommonShareDialog>().single()
        dialog.requireView().findViewById<View>(com.galmeto.base.R.id.shareWeiChat).performClick()
        // After the platform button is tapped, the count on screen rises from 0 to 1.
        idleUntil { share.text == "1" }
    }
}
