/*
 * Checks that FocusTabClickListener, clicked with a null view, posts exactly one
 * EventCurrentFragment with index 1 on the default EventBus. The test object is registered only
 * around the click, so seen holds just that event.
 */
package com.talbevia.live.activity.main.homepage.pages

import com.talbevia.live.event.EventCurrentFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test

class FocusTabClickListenerTest {
    private val seen = mutableListOf<Int>()

    @Subscribe
    fun onEvent(event: EventCurrentFragment) { seen += event.index }

    @Test
    fun emptyListButtonAsksForTheHotPage() {
        EventBus.getDefault().register(this)
        try {
            FocusTabClickListener.onClick(null)
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(listOf(1), seen)
    }
}
