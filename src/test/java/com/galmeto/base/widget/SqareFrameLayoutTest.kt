/*
 * Measures a SqareFrameLayout at an exact width of 100 and checks the height it chooses. The
 * default shape gives 100, and each of the two differently spelled shape switches gives a taller
 * height. With an unspecified height, as in a scrolling list, the width alone decides and the
 * result is again 100.
 */
package com.galmeto.base.widget

import android.view.View.MeasureSpec
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SqareFrameLayoutTest {

    /**
     * The default height spec allows up to 300, so any shape up to 300 tall fits. The result is
     * measured width first, then measured height.
     */
    private fun measure(layout: SqareFrameLayout, height: Int = MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST)): Pair<Int, Int> {
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), height)
        return layout.measuredWidth to layout.measuredHeight
    }

    @Test
    fun heightFollowsTheSmallerSideByShape() {
        val layout = SqareFrameLayout(RuntimeEnvironment.getApplication())
        assertEquals(100 to 100, measure(layout))
        layout.isSqareView(false)
        assertEquals(100 to 130, measure(layout))
        // This switch differs from isSqareView above and raises the height from 130 to 160, so
        // both are exercised.
        layout.isSquareView(false)
        assertEquals(100 to 160, measure(layout))
    }

    @Test
    fun inAScrollingListTheWidthDecides() {
        val layout = SqareFrameLayout(RuntimeEnvironment.getApplication())
        assertEquals(100 to 100, measure(layout, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)))
    }
}
