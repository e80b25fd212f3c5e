package com.galmeto.module.chat

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.talbevia.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PrivateChatActivityTest {
    private val server = BackendServer().start()

    @After
    fun tearDown() = server.stop()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** Opens the chat with [peer] through its route and waits for the peer's profile. */
    private fun openChat(peer: String): AppCompatActivity {
        val app = RuntimeEnvironment.getApplication()
        PRouter.navigate(app, ARouter.getInstance().build("/message/private_chat").withString("conv_peer", peer))
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup().get()
        idleUntil { activity.title == "心动主播" }
        return activity
    }

    private fun rows(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.messageRv)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_message_content).text.toString() }
    }

    @Test
    fun chatShowsThePeerAndKeepsTheSentTextsInTheConversation() {
        AppCache.setApplication(RuntimeEnvironment.getApplication())
        EnvironmentConfig.HOST_URL = server.url
        UserInfoManager.updateLoginModel(LoginModel().apply { uid = 10001 })
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = "10001" })

        val first = openChat("20001")
        assertEquals("心动主播", first.title)
        first.findViewById<EditText>(R.id.edit_content).setText("在吗")
        first.findViewById<TextView>(R.id.tv_send).performClick()
        idleUntil { rows(first).lastOrNull() == "在吗" }
        assertEquals("在吗", rows(first).last())

        val again = openChat("20001")
        idleUntil { rows(again).isNotEmpty() }
        assertEquals(rows(first), rows(again))
    }
}
