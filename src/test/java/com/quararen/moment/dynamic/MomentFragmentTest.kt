/*
 * Opens the moment screen from the live home tab's moment button and checks its four tabs, their
 * colours and which tab opens first. It also checks that the short-video tab plays only while
 * selected and that a pushed IM message lights the follow dot. The titles helper walks the view
 * tree depth-first, so its order is the on-screen order of the tab titles.
 */
package com.quararen.moment.dynamic

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentListFragment
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.talbevia.live.settle
import com.talbevia.live.idleUntil
import com.talbevia.live.signInIm

@RunWith(RobolectricTestRunner::class)
class MomentFragmentTest : MomentTestBase() {
    private fun titles(v: View): List<ScaleTransitionPagerTitleView> = when (v) {
        is ScaleTransitionPagerTitleView -> listOf(v)
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { titles(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The IM server pushes [elem] from user 10001 to the signed-in user. */
    private fun receive(elem: TIMElem) = TIMManager.getInstance().pushMessage("10001", "10002", TIMMessage().apply { addElement(elem) })

    @Test
    fun theLiveTabsMomentButtonOpensTheFourTabsOnHotTheVideoPlaysOnItsOwnTab() {
        // A no-op refresh listener is bound before hosting the home fragment, which then gets one
        // from the start.
        val home = host(HomeFragment().apply { bindRefreshListener(object : HomeFragment.RefreshListener { override fun onRefresh(noStop: Boolean) {} }) })
        val button = home.requireView().findViewById<android.widget.ImageView>(com.talbevia.live.R.id.ivMoment)
        assertTrue(button.isShown && button.drawable != null)
        button.performClick()
        val intent = shadowOf(home.requireActivity()).nextStartedActivity
        val fragment = Robolectric.buildActivity(MomentActivity::class.java, intent).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<MomentFragment>().single()
        settle()
        assertEquals(listOf("关注", "热门动态", "短视频", "最新动态"), titles(fragment.requireView()).map { it.text.toString() })
        val pager = fragment.requireView().findViewById<ViewPager>(R.id.vpMomentPages)
        // Index 1 is the hot tab. Its list is ordered m3, m1, m2, unlike the new feed.
        assertEquals(1, pager.currentItem)
        val hot = fragment.childFragmentManager.fragments.filterIsInstance<MomentListFragment>().first { it.type == "hot" }
        idleUntil { (hot.mRecyclerView.adapter as DynamicAdapter).data.map { it.authid } == listOf("m3", "m1", "m2") }

        val video = fragment.childFragmentManager.fragments.filterIsInstance<MomentVideoFragment>().single()
        // The video fragment already exists on the off-screen tab but plays only after the pager
        // moves to index 2.
        assertTrue(!video.mVideoPlayer.isPlaying())
        pager.currentItem = 2
        idleUntil { video.mVideoPlayer.isPlaying() }
        val dot = fragment.requireView().findViewById<View>(R.id.followNewDot)
        // Messages are pushed only after signing in as 10002. A text message and a custom message
        // with userAction 71 leave the dot hidden; only userAction 70 shows it.
        signInIm("10002")
        receive(TIMTextElem().apply { text = "你好" })
        receive(TIMCustomElem().apply { data = """{"userAction":71}""".toByteArray() })
        settle()
        assertEquals(View.GONE, dot.visibility)
        receive(TIMCustomElem().apply { data = """{"userAction":70}""".toByteArray() })
        idleUntil { dot.visibility == View.VISIBLE }

        // Going to the first tab pauses the video and clears the dot. That tab's title takes
        // color_18_text, while the hot tab's takes color_17_text.
        pager.currentItem = 0
        settle()
        assertTrue(video.mVideoPlayer.isPaused())
        assertEquals(View.GONE, dot.visibility)
        val tabs = titles(fragment.requireView())
        assertEquals(app.getColor(R.color.color_18_text), tabs[0].currentTextColor)
        assertEquals(app.getColor(R.color.color_17_text), tabs[1].currentTextColor)
    }
}
