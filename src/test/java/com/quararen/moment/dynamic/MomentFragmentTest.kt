package com.quararen.moment.dynamic

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.BaseCustomMessage
import com.quararen.moment.R
import com.tencent.imsdk.TIMCustomElem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MomentFragmentTest : MomentTestBase() {
    private fun titles(v: View): List<ScaleTransitionPagerTitleView> = when (v) {
        is ScaleTransitionPagerTitleView -> listOf(v)
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { titles(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun opensOnHotAndTheFollowDotWaitsForTheFollowPage() {
        val fragment = host(MomentFragment())
        settle()
        val pager = fragment.requireView().findViewById<ViewPager>(R.id.vpMomentPages)
        assertEquals(1, pager.currentItem)
        val dot = fragment.requireView().findViewById<View>(R.id.followNewDot)
        MessageReceiver.onC2cMessage(BaseCustomMessage(TIMCustomElem(), 71))
        assertEquals(View.GONE, dot.visibility)
        MessageReceiver.onC2cMessage(BaseCustomMessage(TIMCustomElem(), 70))
        assertEquals(View.VISIBLE, dot.visibility)

        pager.currentItem = 0
        settle()
        assertEquals(View.GONE, dot.visibility)
        val tabs = titles(fragment.requireView())
        assertEquals(app.getColor(R.color.color_18_text), tabs[0].currentTextColor)
        assertEquals(app.getColor(R.color.color_17_text), tabs[1].currentTextColor)
    }
}
