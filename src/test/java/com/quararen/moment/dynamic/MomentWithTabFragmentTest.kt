/*
 * Checks the topic tabs of the tabbed moment page against the shared test server. tabs collects
 * the tab views depth-first, so their order is the order in which they appear. shownMoments reads
 * the current page's list once it has rows. The tabs switch a non-scrolling pager, and each page
 * lists only its topic's moments.
 */
package com.quararen.moment.dynamic

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.widget.InnerViewPagerNotScroll
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentWithTabFragment
import com.quararen.moment.dynamic.widget.MomentWithTabItemView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.talbevia.live.settle
import com.talbevia.live.idleUntil

@RunWith(RobolectricTestRunner::class)
class MomentWithTabFragmentTest : MomentTestBase() {
    private fun tabs(v: View): List<MomentWithTabItemView> = when (v) {
        is MomentWithTabItemView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { tabs(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shownMoments(fragment: MomentWithTabFragment): List<String> {
        // Throws if no page is current yet. If the list never fills, the wait times out and an
        // empty list comes back.
        val page = fragment.currentFragment!!
        val rows = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { rows.adapter!!.itemCount > 0 }
        return (rows.adapter as DynamicAdapter).data.map { it.authid }
    }

    @Test
    fun topicTabsOpenTheirTopicsMoments() {
        val fragment = host(MomentWithTabFragment())
        idleUntil { tabs(fragment.requireView()).size == 3 }
        assertEquals(listOf("精选", "户外", "音乐"), tabs(fragment.requireView()).map { it.text.toString() })
        // Three tabs are built, but the first one is hidden; its page is still shown first and
        // holds all three moments, m3, m1, m2.
        assertEquals(View.GONE, tabs(fragment.requireView())[0].visibility)
        assertEquals(listOf("m3", "m1", "m2"), shownMoments(fragment))
        tabs(fragment.requireView())[1].performClick()
        settle()
        assertEquals(1, fragment.requireView().findViewById<InnerViewPagerNotScroll>(R.id.momentWithTabViewPager).currentItem)
        // The second topic's page holds only m2.
        assertEquals(listOf("m2"), shownMoments(fragment))
    }

    @Test
    fun theTopIconBeforeTheTopicsArriveDoesNothing() {
        val fragment = host(MomentWithTabFragment())
        fragment.requireView().findViewById<View>(R.id.ivTopIcon).performClick()
        // Before the topics load, the top icon leaves the page with no current fragment.
        assertEquals(null, fragment.currentFragment)
    }
}
