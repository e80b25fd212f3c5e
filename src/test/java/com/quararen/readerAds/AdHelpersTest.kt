package com.quararen.readerAds

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.quararen.readerAds.banner.BannerAdHelper
import com.quararen.readerAds.news_feed.NewsFeedHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdHelpersTest {
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()

    @Test
    fun bannerFillsItsContainerDislikeEmptiesItAndTheNextResumeAsksForANewOne() {
        val helper = BannerAdHelper(activity, 30000, activity.lifecycle, "banner", false)
        var refreshes = 0
        helper.refreshCallback = { refreshes++ }
        val container = FrameLayout(activity)
        helper.loadBannerAdToContainer(360f, 2.0, container, activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, container.childCount)

        helper.createDislikeCallback(container).onSelected(0, null, false)
        assertEquals(0, container.childCount)
        controller.pause().resume()
        assertEquals(1, refreshes)
    }

    @Test
    fun newsFeedHandsOverEachRenderedAd() {
        val helper = NewsFeedHelper(activity, activity.lifecycle, "feed")
        val views = mutableListOf<View?>()
        helper.loadOneAd(arrayOf(300f, 0f), activity, { views += it }, { }, 2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, views.filterNotNull().distinct().size)
    }
}
