/*
 * Checks TopicDetailToolbarPop. toggle opens it on the radio button for the given order, and
 * confirm hands the checked order to typeSelectedListener and folds it. A toggle that comes while
 * it is folding is ignored until the view is gone.
 */
package com.quararen.moment.dynamic.widget

import android.os.Looper
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import com.quararen.moment.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TopicDetailToolbarPopTest {
    @Test
    fun opensOnTheCurrentOrderAndHandsOverTheChosenOne() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The view starts hidden, the state toggle opens from.
        val pop = TopicDetailToolbarPop(activity, null).apply { visibility = View.GONE }
        activity.setContentView(pop)
        var chosen: String? = null
        pop.typeSelectedListener = { chosen = it }

        pop.toggle("like")
        val group = pop.findViewById<RadioGroup>(R.id.rgSelect)
        // The order string "like" selects rbLike.
        assertEquals(R.id.rbLike, group.checkedRadioButtonId)
        group.check(R.id.rbHot)
        pop.findViewById<View>(R.id.confirm).performClick()
        // rbHot is handed back as "hot".
        assertEquals("hot", chosen)
        assertFalse(pop.isExpanded)
        // while it folds away it does not open again
        pop.toggle("new")
        assertFalse(pop.isExpanded)
        // Half a second of main-looper time lets the fold finish and hide the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, pop.visibility)
        pop.toggle("new")
        assertTrue(pop.isExpanded)
        // The new toggle selects rbNews for "new", replacing the earlier choice.
        assertEquals(R.id.rbNews, group.checkedRadioButtonId)
    }
}
