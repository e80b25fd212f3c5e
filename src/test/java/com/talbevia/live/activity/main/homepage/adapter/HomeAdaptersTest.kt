/*
 * Exercises the home list adapters bound to plain RecyclerViews laid out by hand, with no fragment
 * involved. room() builds a LiveModel whose second stream URL points at the local BackendServer
 * under the host uid. show() gives a list a linear layout manager, lays it out at 1080 by 4000 and
 * drains the main looper so every row is bound. Tests then read row views by layout position, the
 * adapter's players map, and MessageEvent messages caught while this class is registered on the
 * default EventBus. Tests that change ConstantCacha flags reset them in finally blocks.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MultipleMoment2Bean
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.env.ConstantCacha
import com.talbevia.backend.BackendServer
import com.talbevia.live.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class HomeAdaptersTest {
    /**
     * The AppCompat theme is applied to the application context that every RecyclerView here is
     * created from.
     */
    private val app = RuntimeEnvironment.getApplication().apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }
    private val events = mutableListOf<String>()
    private val server = BackendServer().start() // the rooms' live streams

    @After
    fun tearDown() = server.stop()

    /**
     * Receives events only between the register and unregister calls of the test that expects
     * them, and appends each message to events.
     */
    @Subscribe
    fun onEvent(event: MessageEvent) { events += event.message }

    private fun room(uid: String, push: Int = 0) = LiveModel().apply {
        // Two stream URLs per room; the second is served by the local backend at a path built from
        // the host uid.
        host.uid = uid; host.username = "host$uid"; is_push = push; smallSteamurl = listOf("rtmp://x/$uid", "${server.url}/live/stream/$uid.flv")
    }

    private fun show(adapter: RecyclerView.Adapter<*>, rv: RecyclerView = RecyclerView(app)) = rv.apply {
        layoutManager = LinearLayoutManager(app)
        // The adapter is attached only when the list has none, so a list that already got its
        // adapter through bindToRecyclerView keeps it.
        if (this.adapter == null) this.adapter = adapter
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Layout positions count header views too, so with one header the first data row is at
     * position 1.
     */
    private fun row(rv: RecyclerView, pos: Int) = rv.findViewHolderForLayoutPosition(pos)!!.itemView

    @Test
    fun hotRowPreviewsAPushingRoomAndShowsTheCoverAgainWhenPlayEnds() {
        val adapter = HotAnchorAdapter()
        val rv = RecyclerView(app)
        adapter.bindToRecyclerView(rv)
        adapter.setNewData(mutableListOf(MultipleMoment2Bean(0, null, room("20001", push = 1)), MultipleMoment2Bean(0, null, room("2"))))
        show(adapter, rv)
        // Row 0's room has is_push = 1, so its cover is hidden and its video view is shown. Row 1
        // has is_push 0, so its video view stays gone.
        assertEquals(View.GONE, row(rv, 0).findViewById<View>(R.id.ivCover).visibility)
        assertEquals(View.VISIBLE, row(rv, 0).findViewById<View>(R.id.videoView).visibility)
        assertEquals(View.GONE, row(rv, 1).findViewById<View>(R.id.videoView).visibility)
        // Row 1's room has no location set, and the row shows the expected fixed text.
        assertEquals("来自火星", row(rv, 1).findViewById<TextView>(R.id.tvAnchorLocation).text)
        // Only position 0, the pushing room, has a player.
        assertEquals(setOf(0), adapter.getPlayers().keys)

        EventBus.getDefault().register(this)
        try {
            // Event code 2006 is passed straight to the listener for position 0. Afterwards the
            // cover must be visible again and exactly one refresh message must have been posted.
            adapter.LivePlayListener(0).onPlayEvent(2006, null)
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(View.VISIBLE, row(rv, 0).findViewById<View>(R.id.ivCover).visibility)
        assertEquals(listOf("refresh"), events)
    }

    @Test
    fun goldCoverOnTheFirstTwoTopRowsOnlyUntilRecharged() {
        // Both flags are global. With isXBCharge true and isReCharge false, the gold cover is
        // expected to show.
        ConstantCacha.isXBCharge = true
        ConstantCacha.isReCharge = false
        try {
            val adapter = HotAnchorAdapter()
            adapter.setNewData(MutableList(3) { MultipleMoment2Bean(0, null, room("$it")) })
            val rv = show(adapter)
            // Of the three rows, only positions 0 and 1 show the gold cover.
            assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), (0..2).map { row(rv, it).findViewById<View>(R.id.ivGoldCover).visibility })
            ConstantCacha.isReCharge = true
            // notifyDataSetChanged followed by a new layout rebinds the rows, so they read the
            // changed recharge flag.
            adapter.notifyDataSetChanged()
            show(adapter, rv)
            assertEquals(View.GONE, row(rv, 0).findViewById<View>(R.id.ivGoldCover).visibility)
        } finally {
            ConstantCacha.isXBCharge = false
            ConstantCacha.isReCharge = false
        }
    }

    @Test
    fun mainListPlayersPastTheDataAreSkipped() {
        val adapter = HotAnchorAdapter()
        // The adapter is switched to type 2 and given one header, so its two pushing rooms take
        // positions 1 and 2, and those positions are the players' keys.
        adapter.updateType(2)
        val rv = RecyclerView(app)
        adapter.bindToRecyclerView(rv)
        adapter.addHeaderView(View(app))
        adapter.setNewData(mutableListOf(MultipleMoment2Bean(0, null, room("1", 1)), MultipleMoment2Bean(0, null, room("2", 1))))
        show(adapter, rv)
        assertEquals(setOf(1, 2), adapter.getPlayers().keys)
        // A room is removed from data without any notify call, which leaves a player at position 2
        // whose data index no longer exists. The test has no assertion and passes as long as
        // playVisiblePlayers returns without throwing.
        adapter.data.removeAt(1)
        adapter.playVisiblePlayers()
    }

    @Test
    fun aHotRowScrolledAwayStopsItsPreview() {
        val adapter = HotAnchorAdapter()
        val rv = RecyclerView(app)
        adapter.bindToRecyclerView(rv)
        // Twelve pushing rooms in a list 1000 pixels high; before any scrolling, only position 0
        // has a player.
        adapter.setNewData(MutableList(12) { MultipleMoment2Bean(0, null, room("$it", push = 1)) })
        rv.layoutManager = LinearLayoutManager(app)
        if (rv.adapter == null) rv.adapter = adapter
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1000)
        assertEquals(setOf(0), adapter.getPlayers().keys)
        // Eleven scrolls of 1000 pixels each move the first row far off screen, and after that
        // position 0 must no longer be in the players map.
        repeat(11) { rv.scrollBy(0, 1000) }
        assertEquals(false, 0 in adapter.getPlayers().keys)
    }

    @Test
    fun closingAnAdRowRemovesItBelowTheHeader() {
        val adapter = NewestAdapter()
        val rv = RecyclerView(app)
        adapter.bindToRecyclerView(rv)
        adapter.addHeaderView(View(app))
        val room = MultipleMoment2Bean(0, null, room("1"))
        // The data is one room and one ad item of type 1. With the header at position 0, the ad
        // row is at layout position 2.
        adapter.setNewData(mutableListOf(room, MultipleMoment2Bean(1, View(app))))
        show(adapter, rv)
        row(rv, 2).findViewById<View>(R.id.vClose).performClick()
        // Closing the ad removes only the ad item from data.
        assertEquals(listOf(room), adapter.data)
    }

    @Test
    fun followRowShowsLiveStateAndRedPacket() {
        val adapter = FocusonAdapter()
        // Row 0 is live, has a red packet count of 2 and an address. Row 1 has none of these, so
        // its red packet animation is gone.
        adapter.setNewData(mutableListOf(room("1").apply { online_live = "1"; red_package_num = 2; lbs.address = "杭州" }, room("2")))
        val rv = show(adapter)
        assertEquals("杭州", row(rv, 0).findViewById<TextView>(R.id.tvAddress).text)
        assertEquals(View.VISIBLE, row(rv, 0).findViewById<LottieAnimationView>(R.id.animationRedView).visibility)
        assertEquals(View.GONE, row(rv, 1).findViewById<LottieAnimationView>(R.id.animationRedView).visibility)
        assertEquals("host2", row(rv, 1).findViewById<TextView>(R.id.tvName).text)
    }

    @Test
    fun makeFriendsRowShowsLockTitleAndRedPacketOfItsRoom() {
        val adapter = MkfRoomAdapter()
        // Row 0 is secret, has star level 8 and a red packet count of 2, which shows the lock, the
        // webpHuoJian view and the red packet animation. Row 1 shows none of these.
        adapter.setNewData(mutableListOf(room("1").apply { isSecret = true; starLevel = 8; red_package_num = 2 }, room("2")))
        val rv = show(adapter)
        assertEquals(View.VISIBLE, row(rv, 0).findViewById<View>(R.id.ivLock).visibility)
        assertEquals(View.VISIBLE, row(rv, 0).findViewById<View>(R.id.webpHuoJian).visibility)
        assertEquals(View.VISIBLE, row(rv, 0).findViewById<View>(R.id.animationRedView).visibility)
        assertEquals(View.GONE, row(rv, 1).findViewById<View>(R.id.ivLock).visibility)
        assertEquals(View.GONE, row(rv, 1).findViewById<View>(R.id.animationRedView).visibility)
        assertEquals("来自火星", row(rv, 1).findViewById<TextView>(R.id.tvAnchorLocation).text)
    }
}
