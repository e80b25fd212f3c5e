/*
 * A Java-static reset with an empty body; calling it changes nothing.
 */
package com.galmeto.base.service.provide

/**
 * The gift list kept for the live room's gift panel. No gift panel is in this build, so nothing is
 * kept and [reset] has nothing to clear.
 */
object GiftModelProvide {
    @JvmStatic
    fun reset() {
    }
}
