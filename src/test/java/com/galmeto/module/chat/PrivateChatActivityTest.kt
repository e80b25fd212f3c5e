/*
 * Opens PrivateChatActivity through its route against a local BackendServer, with user 10001
 * signed in to both the app and the IM. receive pushes a message into the IM as if the peer sent
 * it, and sent reads the conversation back from the IM. The rows shown in messageRv are compared
 * with what the IM holds. Tests cover history kept across a reopen, ignoring other senders, the
 * guild invite and its decline, the invite menu shown only with a guild rank, and resending a
 * message that failed while the IM was signed out.
 */
package com.galmeto.module.chat

import android.app.Activity
import android.os.Looper
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.talbevia.backend.BackendServer
import com.talbevia.live.signInIm
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PrivateChatActivityTest {
    /**
     * Started in the initializer. JUnit builds a new instance for every test, so each test gets
     * its own server, stopped in tearDown.
     */
    private val server = BackendServer().start()

    @Before
    fun setUp() {
        // The application is registered in AppCache before anything in the chat code reads it.
        AppCache.setApplication(RuntimeEnvironment.getApplication())
        // Only HOST_URL is pointed at this server.
        EnvironmentConfig.HOST_URL = server.url
        // The app user and the IM user are both 10001, the recipient that receive addresses.
        signIn(10001)
        signInIm("10001")
    }

    /** The IM server pushes [elem] from [sender] to the signed-in user. */
    private fun receive(sender: String, elem: TIMElem) =
        TIMManager.getInstance().pushMessage(sender, "10001", TIMMessage().apply { addElement(elem) })

    @After
    fun tearDown() = server.stop()

    /**
     * The login model takes the uid as a number and the user info takes it as a string, so both
     * hold the same user.
     */
    private fun signIn(uid: Int) {
        UserInfoManager.updateLoginModel(LoginModel().apply { this.uid = uid })
        UserInfoManager.updateUserInfo(UserInfo().apply { this.uid = "$uid" })
    }

    /**
     * Polls for up to 5 seconds of wall-clock time, sleeping 5 ms and then advancing the main
     * looper 20 ms per round. It returns quietly on timeout, so the assertion that follows reports
     * the failure.
     */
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
        // The route path with conv_peer yields an intent that is captured from the application and
        // used to build the activity.
        PRouter.navigate(app, ARouter.getInstance().build("/message/private_chat").withString("conv_peer", peer))
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup().get()
        // Every test chats with 20001, whose profile title arrives asynchronously, so this wait
        // marks the profile as loaded.
        idleUntil { activity.title == "心动主播" }
        return activity
    }

    private fun send(activity: Activity, text: String) {
        activity.findViewById<EditText>(R.id.edit_content).setText(text)
        activity.findViewById<TextView>(R.id.tv_send).performClick()
        // The send counts as shown once the newest row carries the text.
        idleUntil { rows(activity).lastOrNull() == text }
    }

    private fun rowViews(activity: Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.messageRv)
        // Only rows that are currently laid out are returned.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun rows(activity: Activity) = rowViews(activity).map { it.findViewById<TextView>(R.id.tv_message_content).text.toString() }

    /** The chat's actions, as its toolbar menu shows them. */
    private fun menu(activity: Activity): Menu {
        // Idling first lets the menu be inflated. The toolbar is taken as the first child of the
        // content view's first child.
        shadowOf(Looper.getMainLooper()).idle()
        return ((activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as Toolbar).menu
    }

    private fun titles(menu: Menu) = (0 until menu.size()).map { menu.getItem(it).title.toString() }

    /** The messages the IM holds in the conversation with [peer], oldest first. */
    private fun sent(peer: String): List<TIMMessage> {
        // The list is filled only if the callback runs before this returns, and onError leaves it
        // empty.
        var messages = emptyList<TIMMessage>()
        // Reads up to 100 messages. A null last message starts the read from the newest.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getMessage(100, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess(value: List<TIMMessage>) { messages = value }
        })
        return messages
    }

    @Test
    fun chatShowsThePeerAndKeepsTheSentTextsInTheConversation() {
        val first = openChat("20001")
        assertEquals("心动主播", first.title)
        send(first, "在吗")
        assertEquals("在吗", rows(first).last())

        // Reopening the chat must rebuild the same rows from the stored conversation.
        val again = openChat("20001")
        idleUntil { rows(again).isNotEmpty() }
        assertEquals(rows(first), rows(again))
    }

    @Test
    fun thePeersMessagesShowInTheOpenChatAndAnotherUsersDoNot() {
        val chat = openChat("20001")
        // The message from 20002 is pushed first and must not appear in the chat with 20001.
        receive("20002", TIMTextElem().apply { text = "别人的消息" })
        receive("20001", TIMTextElem().apply { text = "你好" })
        receive("20001", TIMTextElem().apply { text = "我在直播" })
        idleUntil { rows(chat).lastOrNull() == "我在直播" }
        assertEquals(listOf("你好", "我在直播"), rows(chat).takeLast(2))
        // Each of the peer's messages is shown exactly once.
        assertEquals(1, rows(chat).count { it == "你好" })
        assertEquals(0, rows(chat).count { it == "别人的消息" })
    }

    @Test
    fun thePeersInviteReadsAsOneAndADeclineInItsRowSendsTheDeclineReplyWhichShows() {
        val chat = openChat("20001")
        // The peer's invite arrives as a custom element carrying the INVITE bytes.
        receive("20001", TIMCustomElem().apply { data = PrivateChatViewModel.INVITE.toByteArray() })
        // Finds a view in the newest row, which is the invite.
        val answer = { id: Int -> rowViews(chat).last().findViewById<View>(id) }
        idleUntil { answer(R.id.tv_invite_decline).visibility == View.VISIBLE }
        assertEquals("邀请加入公会", rows(chat).last())
        assertEquals(View.VISIBLE, answer(R.id.tv_invite_accept).visibility)

        answer(R.id.tv_invite_decline).performClick()
        idleUntil { rows(chat).last() == "拒绝了公会邀请" }
        assertEquals(1, rows(chat).count { it == "拒绝了公会邀请" })
        // The decline goes out to the IM as a custom element carrying the DECLINED bytes.
        assertEquals(PrivateChatViewModel.DECLINED, String((sent("20001").last().getElement(0) as TIMCustomElem).data))
    }

    @Test
    fun onlyAUserWithAGuildRankIsOfferedTheInviteAndItReachesThePeerAndShowsInTheOpenListOnce() {
        // As user 10002 the menu stays empty, so only a user with a guild rank sees the invite.
        signIn(10002)
        GuildInfoManager.refresh()
        idleUntil { GuildInfoManager.isNormal() }
        val chat = openChat("20001")
        assertEquals(emptyList<String>(), titles(menu(chat)))

        // Switching to 10001 and refreshing adds the invite item while the chat is still open.
        signIn(10001)
        GuildInfoManager.refresh()
        idleUntil { titles(menu(chat)).isNotEmpty() }
        assertEquals(listOf("邀请入会"), titles(menu(chat)))
        val listed = chat.findViewById<RecyclerView>(R.id.messageRv).adapter!!
        val before = listed.itemCount
        shadowOf(chat).clickMenuItem(menu(chat).getItem(0).itemId)
        idleUntil { sent("20001").lastOrNull()?.getElement(0) is TIMCustomElem }
        // The invite goes out with exactly this payload.
        assertEquals("""{"action":"guild_invite"}""", String((sent("20001").last().getElement(0) as TIMCustomElem).data))
        idleUntil { rows(chat).last() == "邀请加入公会" }
        // The adapter grows by exactly one row, so the invite is listed once.
        assertEquals(before + 1, listed.itemCount)
    }

    @Test
    fun aSendRefusedWhileTheImIsSignedOutIsMarkedStillAfterAReopenAndATapOnTheMarkSendsItOnce() {
        // Signs out and then restores only the app user, so the send below fails in the IM with
        // SendFail.
        EnvironmentConfig.onLogout(2)
        signIn(10001)
        send(openChat("20001"), "还在吗")
        assertEquals(TIMMessageStatus.SendFail, sent("20001").last().status())
        // A reopen still shows the failed message with its resend mark.
        val chat = openChat("20001")
        idleUntil { rows(chat).lastOrNull() == "还在吗" }
        val mark = { rowViews(chat).last().findViewById<View>(R.id.tv_resend) }
        assertEquals(View.VISIBLE, mark().visibility)

        // The IM is signed in again before the tap so the resend can go through.
        signInIm("10001")
        mark().performClick()
        idleUntil { mark().visibility == View.GONE }
        assertEquals(View.GONE, mark().visibility)
        // The resend replaces the failed row and message rather than adding a copy, so each count
        // stays at 1.
        assertEquals(1, rows(chat).count { it == "还在吗" })
        assertEquals(1, sent("20001").count { (it.getElement(0) as? TIMTextElem)?.text == "还在吗" })
    }
}
