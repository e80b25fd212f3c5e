/*
 * Drives LoginActivity under Robolectric against a local BackendServer, whose URL setUp installs
 * as both the API host and the web base before every test. A login test opens the activity, ticks
 * the agreement box, taps one login entry and waits for the activity to finish. It then checks
 * that MainActivity was started, which account the server holds and what UserInfoManager stored.
 * Other tests check that nothing happens before the agreement is ticked, that the forced-logout
 * link and a server error each show a CommonTipDialog, and that a newer server version is offered.
 * Each test starts and stops its own server.
 */
package com.galmeto.biz.login

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.galmeto.base.R
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.toast.ToastFactory
import com.talbevia.backend.BackendServer
import com.talbevia.live.activity.SchemeHandlerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.talbevia.live.idleUntil
import com.talbevia.live.settle
import com.talbevia.live.activity.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * A new server for every test, stopped in tearDown, so users created by one test never reach
     * the next.
     */
    private lateinit var server: BackendServer
    /**
     * A getter, so every use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // the application's background init ends with the toast creator
        idleUntil { ToastFactory.create(app, "", Toast.LENGTH_SHORT).gravity == Gravity.CENTER }
        // The server starts only after the wait above. Web pages are served under its /web path.
        server = BackendServer().start()
        EnvironmentConfig.updateCahceConfig(HostConfig(server.url, server.url + "/web"))
    }

    @After
    fun tearDown() = server.stop()

    /**
     * setup() takes the activity through create, start and resume. The default intent is plain,
     * and a caller passes its own to keep that intent's extras.
     */
    private fun open(intent: Intent = Intent(app, LoginActivity::class.java)): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        settle() // the switches privacyPolicy and touristlogin
        return activity
    }

    private fun agreeAndClick(activity: LoginActivity, id: Int) {
        // The box is ticked first. Without it the click only shows the agreement hint, as
        // noLoginBeforeTheAgreementIsTicked shows.
        activity.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        activity.findViewById<View>(id).performClick()
        // A successful login finishes the activity, so this returns once the login flow has run
        // through.
        idleUntil { activity.isFinishing }
    }

    /**
     * Waits until the tip dialog fragment is added under its tag, then returns its content text.
     */
    private fun tipText(activity: LoginActivity): String {
        idleUntil { activity.supportFragmentManager.findFragmentByTag("CommonTipDialog") != null }
        val tip = activity.supportFragmentManager.findFragmentByTag("CommonTipDialog") as CommonTipDialog
        return tip.requireView().findViewById<TextView>(R.id.tvTipContent).text.toString()
    }

    /** Whether the main screen was started. */
    private fun mainRequested() = generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name }

    @Test
    fun touristLoginReachesMain() {
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivLoginTourist).visibility)
        agreeAndClick(activity, R.id.ivLoginTourist)

        assertTrue(mainRequested())
        // The newest user in the server's state is the account the tourist login created.
        val tourist = server.state.users.last()
        assertEquals(1, tourist.is_tourist)
        assertEquals(20006, tourist.uid) // above every seeded uid, the room hosts 20001-20005 among them
        assertEquals(tourist.uid, UserInfoManager.getLoginModel()!!.uid)
    }

    @Test
    fun weChatLoginSignsInTheWeChatAccount() {
        agreeAndClick(open(), R.id.loginByWeixin)

        assertTrue(mainRequested())
        val uid = UserInfoManager.getLoginModel()!!.uid
        // The signed-in account is bound on the server, and its openid carries the channel prefix.
        assertTrue(server.user(uid).uidBindWeiXin)
        assertTrue(server.user(uid).openid!!.startsWith("weixin:"))
        // last_referer records the channel of the latest login: "weixin" here, "qq" below, and
        // "sy" for the SMS login in LoginViewModelTest.
        assertEquals("weixin", UserInfoManager.last_referer)
    }

    @Test
    fun qqLoginSignsInTheQqAccount() {
        agreeAndClick(open(), R.id.loginByQQ)

        assertTrue(mainRequested())
        assertTrue(server.user(UserInfoManager.getLoginModel()!!.uid).openid!!.startsWith("qq:"))
        assertEquals("qq", UserInfoManager.last_referer)
    }

    @Test
    fun noLoginBeforeTheAgreementIsTicked() {
        val activity = open()
        val users = server.state.users.size
        assertFalse(activity.findViewById<CheckBox>(R.id.cbAgree).isChecked)
        // Both entries are tapped while the box is unticked, and neither may start a login.
        activity.findViewById<View>(R.id.loginByWeixin).performClick()
        activity.findViewById<View>(R.id.ivLoginTourist).performClick()
        settle()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivTipAgree).visibility)
        assertFalse(activity.isFinishing)
        // An unchanged user count shows that no request created an account.
        assertEquals(users, server.state.users.size)
        assertNull(UserInfoManager.getLoginModel())
        assertFalse(mainRequested())
    }

    @Test
    fun forcedLogoutLinkOpensLoginWithItsTip() {
        // The scheme handler answers the exitApp link by starting LoginActivity. That started
        // intent is then passed to open() so its extras reach the screen.
        Robolectric.buildActivity(SchemeHandlerActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://app.example/exitApp"))).setup()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)

        assertEquals("您的账号于另一台手机上登录", tipText(open(next)))
    }

    @Test
    fun newerVersionIsOfferedOnOpen() {
        // The server's latest version is raised before the activity opens, so the check it runs on
        // open finds versionCode 2 and names 1.1 in the title.
        server.login.latestVersion.addProperty("versionCode", 2)
        server.login.latestVersion.addProperty("versionName", "1.1")
        val activity = open()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("CommonTipDialog") != null }
        val tip = activity.supportFragmentManager.findFragmentByTag("CommonTipDialog") as CommonTipDialog
        assertEquals("发现新版本 1.1", tip.requireView().findViewById<TextView>(R.id.tvTipTitle).text.toString())
    }

    @Test
    fun loginErrorCodeReachesTheScreen() {
        val activity = open()
        // a number no account has: the server answers 500, phone numbers do not register
        ViewModelProvider(activity).get(LoginViewModel::class.java).oneKeyLogin("app", "key", "13900000009", 0)

        // The error text from the server's refusal reaches the tip dialog unchanged.
        assertEquals("请先绑定已有账号，再使用手机号一键登录，平台暂不支持手机号注册", tipText(activity))
        // A failed login leaves the activity open.
        assertFalse(activity.isFinishing)
    }
}
