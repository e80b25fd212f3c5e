package com.talbevia.live

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, failing after 10 s: answers come from a real server. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Runs the main looper for 300 ms, so that answers that would change the screen have arrived. */
fun settle() {
    val end = System.currentTimeMillis() + 300
    idleUntil { System.currentTimeMillis() > end }
}
