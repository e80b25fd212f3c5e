/*
 * Checks that MomentBannerHolderCreator returns a new holder for each page, and that a holder sets
 * an image only when it is bound with a non-empty URL.
 */
package com.quararen.moment.dynamic.widget

import android.widget.ImageView
import com.quararen.moment.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MomentBannerHolderTest {

    @Test
    fun eachPageGetsItsOwnHolderAndOnlyAUrlStartsALoad() {
        val context = RuntimeEnvironment.getApplication()
        val creator = MomentBannerHolderCreator()
        val empty = creator.createViewHolder()
        val filled = creator.createViewHolder()
        assertNotSame(empty, filled)

        // The also block runs onCreateView before onBind receives its argument, so the view exists
        // when the empty URL is bound.
        empty.onBind(context, 0, "".also { empty.onCreateView(context) })
        assertNull(empty.view.findViewById<ImageView>(R.id.iv_banner_item).drawable)

        filled.onCreateView(context)
        filled.onBind(context, 1, "file:///banner/none.png")
        // A drawable is set for a URL even though the file does not exist.
        assertNotNull(filled.view.findViewById<ImageView>(R.id.iv_banner_item).drawable)
    }
}
