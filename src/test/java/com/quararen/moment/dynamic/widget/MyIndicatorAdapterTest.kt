/*
 * Checks MyIndicatorAdapter's dots. The dot for index 0 is created selected, and
 * onIndicatorSelected moves the selection from the old dot to the new one while resizing both.
 */
package com.quararen.moment.dynamic.widget

import android.widget.LinearLayout
import com.quararen.ut.ViewUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyIndicatorAdapterTest {

    @Test
    fun onlyTheFirstDotStartsSelectedAndSelectionMovesAndGrows() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = MyIndicatorAdapter(context)
        val strip = LinearLayout(context)
        // The strip is passed as the parent when each dot is created, and then the dot is added to
        // it.
        val first = adapter.createIndicatorView(0, strip).also { strip.addView(it) }
        val second = adapter.createIndicatorView(1, strip).also { strip.addView(it) }
        assertTrue(first.isSelected)
        assertFalse(second.isSelected)

        // After this call second becomes selected and first is cleared.
        adapter.onIndicatorSelected(0, second, first)

        assertTrue(second.isSelected)
        assertFalse(first.isSelected)
        // The selected dot is 10 dp wide, and the cleared one is 8 dp high.
        assertEquals(ViewUtil.dpToPx(10f), second.layoutParams.width)
        assertEquals(ViewUtil.dpToPx(8f), first.layoutParams.height)
    }
}
