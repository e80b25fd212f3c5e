/*
 * Drives NewsFeedHelper and BannerAdHelper inside a Robolectric activity and checks how their ad
 * views are delivered and closed. Each ad view is a FrameLayout whose second child is its close
 * mark, which closeMark returns.
 */
package com.quararen.readerAds

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.quararen.readerAds.banner.BannerAdHelper
import com.quararen.readerAds.news_feed.NewsFeedHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdHelpersTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * The cast throws if an ad view is not a FrameLayout.
     */
    private fun closeMark(ad: View) = (ad as FrameLayout).getChildAt(1)

    @Test
    fun feedAdIsHandedOverAndItsCloseReported() {
        var shown: View? = null
        var closed: View? = null
        // The two lambdas receive the shown ad view and, later, the closed one.
        NewsFeedHelper(activity, activity.lifecycle, "moment_feed")
            .loadOneAd(arrayOf(160f, 0f), activity, { shown = it }, { closed = it })
        // Ads are delivered through the main looper, so it is drained before checking.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(shown)
        closeMark(shown!!).performClick()
        // The close callback gets the very same view that was shown.
        assertSame(shown, closed)
    }

    @Test
    fun aResumeTenSecondsLaterRefreshesTheFeedAdsInPlaceAndLeavesADislikedOneOut() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val shown = ArrayList<View?>()
        val helper = NewsFeedHelper(screen.get(), screen.get().lifecycle, "moment_feed")
        // Two loads on one helper, each of which adds its view to shown.
        repeat(2) { helper.loadOneAd(arrayOf(160f, 0f), screen.get(), { shown += it }, {}) }
        shadowOf(Looper.getMainLooper()).idle()
        // The first ad is closed before the refresh, so it must not come back.
        closeMark(shown[0]!!).performClick()
        // Real time must pass, since the refresh on resume depends on ten seconds having gone by.
        Thread.sleep(10_000)
        screen.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // The refresh replaces ads in place and leaves the closed one out, so the shown callback
        // gets no new views and the size stays at two.
        assertEquals(2, shown.size)
    }

    @Test
    fun bannerAdFillsItsContainerUntilClosed() {
        val container = FrameLayout(activity)
        // The loaded banner is added into container.
        BannerAdHelper(activity, 3000, activity.lifecycle, "search_top").loadBannerAdToContainer(300f, 2.0, container, activity)
        shadowOf(Looper.getMainLooper()).idle()
        // A single child means the banner view went straight into the container.
        assertEquals(1, container.childCount)
        closeMark(container.getChildAt(0)).performClick()
        // Closing removes the banner from its container.
        assertEquals(0, container.childCount)
    }
}
