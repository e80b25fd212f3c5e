/*
 * Drives NewMomentFragment, hosted through MomentTestBase, against the test backend and checks its
 * moment feed. The tests cover the order of moments, opening a moment's detail screen, feed ads
 * placed at the third row and removed by their close mark, one ad view per row, a random live pick
 * that fails, and the first-recharge gate on paging.
 */
package com.quararen.moment.dynamic

import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.env.ConstantCacha
import com.quararen.moment.R
import com.quararen.moment.dynamic.adapter.MomentListAdapter
import com.quararen.moment.dynamic.adapter.MultipleAdBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.talbevia.live.settle
import com.talbevia.live.idleUntil
import com.talbevia.live.unhandledErrors

@RunWith(RobolectricTestRunner::class)
class NewMomentFragmentTest : MomentTestBase() {
    /**
     * The ConstantCacha flags are process-wide statics, so a test that raises one must leave them
     * false for the next test.
     */
    @After
    fun resetFlags() {
        ConstantCacha.isAdShowTotal = false
        ConstantCacha.isXBOtherCharge = false
    }

    /**
     * Hosts a fresh fragment and waits until the list adapter has rows, then settles for 300 ms so
     * that later answers such as ads have landed before the caller looks.
     */
    private fun feed(): MomentListAdapter {
        val fragment = host(NewMomentFragment())
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvMomentList)
        // The feed comes from the server asynchronously, so the count starts at zero; the !!
        // throws if the list has no adapter yet.
        idleUntil { list.adapter!!.itemCount > 0 }
        settle()
        return list.adapter as MomentListAdapter
    }

    @Test
    fun hotMomentsOpenTheirDetailScreen() {
        val adapter = feed()
        assertEquals(listOf("m3", "m1", "m2"), adapter.data.map { it.moment!!.authid })
        // Position 2 is the third row, which holds m2 in the order asserted above.
        adapter.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DynamicVideoActivity::class.java.name, intent.component!!.className)
        // The extra is read as a String, so it is compared with "0" and not with a number.
        assertEquals("0", intent.getStringExtra("isFake"))
    }

    @Test
    fun feedAdsGoAtTheThirdRowAndCloseAway() {
        ConstantCacha.isAdShowTotal = true
        val adapter = feed()
        // Three moments plus one ad make four rows, and the ad lands after the moments, hence the
        // second wait.
        idleUntil { adapter.data.size == 4 }
        assertEquals(MultipleAdBean.TYPE_AD, adapter.data[2].type)
        adapter.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // an ad opens no moment
        assertNull(shadowOf(app).nextStartedActivity)
        (adapter.data[2].adView as android.view.ViewGroup).getChildAt(1).performClick()
        // Mapping every row to a moment would throw while an ad row remained, so this shows that
        // tapping the close mark (the ad frame's second child) removed the ad.
        assertEquals(listOf("m3", "m1", "m2"), adapter.data.map { it.moment!!.authid })
    }

    @Test
    fun eachFeedAdTakesOneRowOfALongFeed() {
        seedMoments(12)
        ConstantCacha.isAdShowTotal = true
        val fragment = host(NewMomentFragment())
        // With twelve moments the feed has room for ads at more than one position, but the wait
        // only needs the first one.
        idleUntil { fragment.momentAdapter.data.any { it.type == MultipleAdBean.TYPE_AD } }
        settle()
        val ads = fragment.momentAdapter.data.filter { it.type == MultipleAdBean.TYPE_AD }.map { it.adView }
        assertEquals(ads.distinct(), ads) // a view has one parent, so each ad takes one row
    }

    @Test
    fun aRandomRoomPickThatCannotReachTheServerDoesNothing() {
        // Stopping the server makes both random-room requests fail.
        server.stop()
        // unhandledErrors collects any RxJava error that neither the fragment's pick nor
        // MomentListFragment's pick handles itself.
        val errors = unhandledErrors {
            NewMomentFragment().pickRandomLive()
            com.quararen.moment.dynamic.page.MomentListFragment().enterRandomLiveRoom()
        }
        assertEquals(emptyList<Throwable>(), errors)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun moreMomentsWaitForAFirstRecharge() {
        seedMoments(12)
        ConstantCacha.isXBOtherCharge = true
        val fragment = host(NewMomentFragment())
        // A page holds ten moments, so the twelve seeded moments leave two for a second page.
        idleUntil { fragment.momentAdapter.data.size == 10 }
        // Scrolling to the last loaded row is what would ask for the next page.
        fragment.requireView().findViewById<RecyclerView>(R.id.rvMomentList).scrollToPosition(9)
        idleUntil { fragment.isAdded && fragment.firstChargeDialog.isAdded }
        // The size stays at ten because the first-charge dialog appears instead of the next page.
        assertEquals(10, fragment.momentAdapter.data.size)
        assertTrue(fragment.firstChargeDialog.dialog!!.isShowing)
    }
}
