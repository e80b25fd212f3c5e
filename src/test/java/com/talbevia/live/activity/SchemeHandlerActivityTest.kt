/*
 * Checks that SchemeHandlerActivity, opened by a VIEW intent for its exit path, finishes itself
 * and starts LoginActivity with a tip message.
 */
package com.talbevia.live.activity

import android.content.Intent
import android.net.Uri
import com.galmeto.biz.login.LoginActivity
import com.talbevia.live.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SchemeHandlerActivityTest {
    @Test
    fun theExitLinkSignsOutToLoginAndTheEntryCloses() {
        val entry = Robolectric.buildActivity(SchemeHandlerActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://app.example/exitApp"))).setup().get()
        // The entry activity is already finishing once setup returns.
        assertTrue(entry.isFinishing)
        var next: Intent? = null
        // The login start may come later, so the test polls the application's started activities
        // until one appears.
        idleUntil { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        // The tip text travels as the tipMessage extra.
        assertEquals("您的账号于另一台手机上登录", next!!.getStringExtra("tipMessage"))
    }
}
