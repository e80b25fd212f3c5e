/*
 * Checks that RandomMemu.getLive keeps returning one name from its live list across getHot calls,
 * and that getNewSpan leaves getHotSpan's value unchanged.
 */
package com.galmeto.base.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RandomMemuTest {
    @Test
    fun liveTabKeepsItsFirstNameAndHotSpanDependsOnlyOnTheAppId() {
        val live = RandomMemu.getLive()
        assertTrue(live in RandomMemu.live)
        repeat(5) { RandomMemu.getHot(); assertEquals(live, RandomMemu.getLive()) }
        val span = RandomMemu.getHotSpan()
        RandomMemu.getNewSpan()
        assertEquals(span, RandomMemu.getHotSpan())
    }
}
