/*
 * Checks that MainApplication, created by Robolectric, has set up each part in init. These are app
 * identity, routing, key-value storage, centred toasts, IM message parsing, and activity tracking
 * with exit. awaitBackgroundInit polls for the last background step before any check runs.
 */
package com.talbevia.live

import android.app.Activity
import android.view.Gravity
import android.widget.Toast
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.biz.login.LoginActivity
import com.galmeto.base.BaseApplication
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.BaseCustomMessage
import com.galmeto.im.msg.GroupSystemMessage
import com.quararen.toast.ToastFactory
import com.quararen.ut.helper.ActivityManager
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMGroupSystemElem
import com.talbevia.live.utils.KVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    /** init's background part (parsers, refresh defaults, activity tracking, toasts) ends with the toast creator. */
    private fun awaitBackgroundInit(app: MainApplication) {
        val end = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 s until a new toast is centred. If time runs out, the
        // gravity assert below fails instead of the test hanging.
        while (ToastFactory.create(app, "", Toast.LENGTH_SHORT).gravity != Gravity.CENTER && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
    }

    @Test
    fun initJoinsEveryPart() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        awaitBackgroundInit(app)

        // appId and chanic hold the values init sets.
        assertEquals(150, BaseApplication.appId)
        assertEquals("ASO000", BaseApplication.chanic)
        assertNotNull(ARouter.getInstance().build("/arouter/service/autowired").navigation())
        // completion resolves the path against the route table without starting anything, so
        // destination shows the class registered for it.
        val login = ARouter.getInstance().build("/login/login").also { LogisticsCenter.completion(it) }
        assertEquals(LoginActivity::class.java, login.destination)
        // Writing and then reading a flag shows the key-value store is ready.
        KVUtils.get().putBoolean("started", true)
        assertTrue(KVUtils.get().getBoolean("started"))
        assertEquals(Gravity.CENTER, ToastFactory.create(app, "hi", Toast.LENGTH_SHORT).gravity)
        // The JSON payload of a custom element is parsed into a BaseCustomMessage carrying its
        // userAction.
        val custom = MessageReceiver.parse(TIMCustomElem().apply { data = """{"userAction":70}""".toByteArray() })
        assertEquals(70, (custom as BaseCustomMessage).userAction)
        // A group system element becomes a GroupSystemMessage carrying the group id.
        assertEquals("g1", (MessageReceiver.parse(TIMGroupSystemElem("g1")) as GroupSystemMessage).groupId)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Activity tracking records each created activity, so the newest one is current.
        assertSame(activity, ActivityManager.getInstance().getCurrentActivity())
        BaseApplication.exitAPP(false)
        // exitAPP finishes the tracked activities.
        assertTrue(activity.isFinishing)
    }
}
