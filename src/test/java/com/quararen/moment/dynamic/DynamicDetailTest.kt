/*
 * Opens the picture and video moment detail screens through every route that leads to them, using
 * moments fetched from the shared test server. It checks how likes reach the server or stay on the
 * screen. A loop runs the same steps for each route and its activity class, one from each of the
 * two packages. The server keeps its like counts across the loop, so each pass must leave m1 where
 * it found it.
 */
package com.quararen.moment.dynamic

import android.view.View
import android.widget.TextView
import com.hapi.player.video.LifecycleVideoView
import com.quararen.moment.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.talbevia.live.settle
import com.talbevia.live.idleUntil

@RunWith(RobolectricTestRunner::class)
class DynamicDetailTest : MomentTestBase() {
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun pictureDetailLikesThroughTheServer() {
        for ((path, cls) in listOf("/Moment/DynamicActivity" to DynamicActivity::class.java,
                "/Dynamic/DynamicImg" to com.quararen.moment.dynamic.baidu.DynamicActivity::class.java)) {
            // isFake "0" marks a real moment, whose likes go to the server.
            val screen = openDetail(path, cls, moment("m1"), "0").window.decorView
            assertEquals("今天的晚霞很好看", screen.text(R.id.tvContent))
            screen.findViewById<View>(R.id.llLike).performClick()
            // m1 starts at 3 likes. One like shows 4 only after the server answers, and the server
            // count is checked to match; unliking brings both back to 3, so the second route
            // starts from 3 again.
            idleUntil { screen.text(R.id.tvLikeCount) == "4" }
            assertEquals(4, likes("m1"))
            assertTrue(screen.findViewById<View>(R.id.tvLike).isSelected)
            // a second like takes it back
            screen.findViewById<View>(R.id.llLike).performClick()
            idleUntil { screen.text(R.id.tvLikeCount) == "3" }
            assertEquals(3, likes("m1"))
        }
    }

    @Test
    fun fakeMomentLikesOnlyOnScreen() {
        // With isFake "1", the like shows 4 on screen while the server count for m1 stays at 3.
        // settle is enough here because nothing waits on the server.
        val screen = openDetail("/Moment/DynamicActivity", DynamicActivity::class.java, moment("m1"), "1").window.decorView
        screen.findViewById<View>(R.id.llLike).performClick()
        settle()
        assertEquals("4", screen.text(R.id.tvLikeCount))
        assertEquals(3, likes("m1"))
    }

    @Test
    fun videoDetailPlaysAndPausesOnTap() {
        for ((path, cls) in listOf("/Moment/DynamicVideoActivity" to DynamicVideoActivity::class.java,
                "/Dynamic/DynamicVideo" to com.quararen.moment.dynamic.baidu.DynamicVideoActivity::class.java)) {
            val screen = openDetail(path, cls, moment("m2"), "0").window.decorView
            val player = screen.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)
            // Setup alone starts playback of the moment's video from the server's /video path.
            assertTrue(player.isPlaying())
            assertEquals(server.url + "/video/m2.mp4", player.uri.toString())
            screen.findViewById<View>(R.id.smallVideoController).performClick()
            assertTrue(player.isPaused())
            screen.findViewById<View>(R.id.smallVideoController).performClick()
            assertTrue(player.isPlaying())
            // the like stays on this screen
            screen.findViewById<View>(R.id.llLike).performClick()
            // The count updates at once, without idling, and the server count for m2 stays 0.
            assertEquals("1", screen.text(R.id.tvLikeCount))
            assertFalse(0 != likes("m2"))
        }
    }
}
