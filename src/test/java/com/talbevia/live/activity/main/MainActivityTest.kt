/*
 * Drives MainActivity against a fresh BackendServer in each test. setUp signs user 10001 in and
 * points the app at the server, and open applies the host config and waits for the bottom tabs.
 * tearDown closes every screen built and clears the ConstantCacha flags the screen sets from the
 * server, since they are process-wide and would carry into the next test. The tests cover the tabs
 * and their pages, the Me tab's entries, tabs controlled by a switch, the first-charge gate,
 * privacy consent, daily sign-in, a guide held back while the screen is away, and the IM login
 * with its fallback to login.
 */
package com.talbevia.live.activity.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.biz.login.LoginActivity
import com.galmeto.biz.login.ProtocolAgainTipDialog
import com.galmeto.biz.login.ProtocolTipDialog
import com.galmeto.im.IMManager
import com.galmeto.live.room.dialog.DailyTaskNewDialog
import com.galmeto.moudule.user.MeFragment
import com.galmeto.moudule.user.MyDynamicActivity
import com.galmeto.moudule.user.vip.ViewPagerSlide
import com.galmeto.moudule.user.wallet.MyWalletActivity
import com.google.gson.Gson
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.dynamic.DynamicAdapter
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.talbevia.backend.BackendServer
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.dialog.SignDialog
import com.talbevia.live.widght.BottomTabLayoutView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import web.WebActivity
import java.time.LocalDate
import com.talbevia.live.useHostConfig
import com.talbevia.live.idleUntil

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private lateinit var server: BackendServer
    /** The screens a test opens; closed after it, so that none answers or shows a guide in the next test. */
    private val screens = ArrayList<ActivityController<MainActivity>>()

    /**
     * Every controller is recorded so tearDown can close it, including those a test builds without
     * open.
     */
    private fun build() = Robolectric.buildActivity(MainActivity::class.java).also { screens += it }

    @Before
    fun setUp() {
        // The application is set before the server and the user state are set up.
        AppCache.setApplication(RuntimeEnvironment.getApplication())
        server = BackendServer().start()
        // A privacy update time of 0 is the baseline; the privacy test sets another value to bring
        // up the dialogs.
        server.shell.privacyUpdateTime = "0"
        EnvironmentConfig.HOST_CONFIG = server.hostConfigUrl
        // Gson's default lenient reading accepts the unquoted keys and single quotes, giving a
        // LoginModel with uid and sig.
        UserInfoManager.updateLoginModel(Gson().fromJson("{uid: 10001, sig: 'sig'}", LoginModel::class.java))
        // UserInfo carries the same uid as the login, which the Me tab shows.
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = "10001" })
    }

    @After
    fun tearDown() {
        // the flags the main screen sets from the server
        ConstantCacha.isXBOtherCharge = false
        ConstantCacha.isXBCharge = false
        ConstantCacha.isReCharge = false
        ConstantCacha.isFistRechargeGuide = false
        ConstantCacha.isAdShowTotal = false
        ConstantCacha.isMaotaiTune = false
        // Screens are closed before the server stops.
        screens.forEach { it.close() }
        server.stop()
    }

    private fun open(): MainActivity {
        // The host config is applied before the screen is built, so the screen starts with the
        // server's switches.
        useHostConfig(server)
        val main = build().setup().get()
        // Waits until at least one tab has been added to the bar.
        idleUntil { tabs(main).childCount > 0 }
        return main
    }

    private fun tabs(main: MainActivity) = main.findViewById<BottomTabLayoutView>(R.id.bottomTabLayout)
    private fun pager(main: MainActivity) = main.findViewById<ViewPagerSlide>(R.id.mainPager)
    /**
     * Each tab is a LinearLayout whose second child is its title TextView.
     */
    private fun title(main: MainActivity, i: Int) = ((tabs(main).getChildAt(i) as LinearLayout).getChildAt(1) as TextView).text.toString()

    @Test
    fun opensOnTheSquareAndATabTapShowsThatPage() {
        val main = open()
        // With the search switch on, five tabs appear in this order.
        assertEquals(listOf("直播", "广场", "问答", "搜索", "我的"), (0 until 5).map { title(main, it) })
        // The screen opens on index 1, the second tab.
        assertEquals(1, pager(main).currentItem)
        tabs(main).getChildAt(4).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping the fifth tab selects page 4, whose MeFragment shows the signed-in uid.
        assertEquals(4, pager(main).currentItem)
        val me = main.supportFragmentManager.fragments.filterIsInstance<MeFragment>().single()
        assertEquals("ID：10001", me.requireView().findViewById<TextView>(R.id.tvMeUid).text)
    }

    @Test
    fun theMeTabOpensTheWalletVipTaskCentreAndOwnMomentsOfTheUser() {
        val main = open()
        // The test waits for sGoldenAutumnBean to load from the server, because the page opened
        // from the task centre depends on it.
        idleUntil { EnvironmentConfig.sGoldenAutumnBean != null }
        tabs(main).getChildAt(4).performClick()
        val me = main.supportFragmentManager.fragments.filterIsInstance<MeFragment>().single().requireView()
        // Clicks a view, runs the looper and returns the last activity started, or null if the tap
        // started none. generateSequence drains every pending start.
        fun tap(id: Int): Intent? {
            me.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return generateSequence { shadowOf(main).nextStartedActivity }.lastOrNull()
        }

        val wallet = Robolectric.buildActivity(MyWalletActivity::class.java, tap(R.id.tvMeWallet)).setup().get()
        // The wallet shows the coin balance the server holds for the user.
        idleUntil { wallet.findViewById<TextView>(com.galmeto.moudule.user.R.id.tvGoldCoinNum).text == "1200" }
        // The VIP entry passes the user's uid as the auid extra.
        assertEquals("10001", tap(R.id.tvMeVip)!!.getStringExtra("auid"))

        // The task centre opens as a dialog and not as an activity, so no intent is started.
        assertNull(tap(R.id.tvMeTasks))
        val tasks = main.supportFragmentManager.fragments.filterIsInstance<DailyTaskNewDialog>().single().requireView()
        // The level points label shows current over target points from the server.
        idleUntil { tasks.findViewById<TextView>(com.galmeto.live.R.id.tv_tasktop_levelpoint).text == "(60/100)" }
        tasks.findViewById<View>(com.galmeto.live.R.id.cl_tasktop_root).performClick()
        // The dialog's header opens a WebActivity whose model carries the page URL.
        val page = shadowOf(main).nextStartedActivity.getSerializableExtra(WebActivity.KEY_MODEL) as WebTransportModel
        assertEquals(server.url + "/web/golden_autumn.html", page.url)

        val moments = Robolectric.buildActivity(MyDynamicActivity::class.java, tap(R.id.tvMeMoments)).setup().get()
        val list = moments.findViewById<RecyclerView>(com.quararen.moment.R.id.recycler_view)
        // Once loaded, the list holds the user's two moments, both owned by uid 10001.
        idleUntil { (list.adapter as DynamicAdapter).data.size == 2 }
        assertEquals(listOf("10001", "10001"), (list.adapter as DynamicAdapter).data.map { it.uid })
    }

    @Test
    fun withoutTheSearchSwitchTheSearchTabIsLeftOut() {
        // Turning the smallSearch switch off drops the fourth tab, leaving four.
        server.state.switches["smallSearch"] = false
        val main = open()
        assertEquals(listOf("直播", "广场", "问答", "我的"), (0 until tabs(main).childCount).map { title(main, it) })
    }

    @Test
    fun theLiveTabIsGatedBehindFirstChargeUntilRecharged() {
        // With the other-charge flag on and no recharge yet, the first-charge gate is active.
        ConstantCacha.isXBOtherCharge = true
        ConstantCacha.isReCharge = false
        // Signs in as 10002 instead of the default user.
        UserInfoManager.updateLoginModel(Gson().fromJson("{uid: 10002, sig: 'sig'}", LoginModel::class.java))
        val main = open()
        tabs(main).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The pager stays on index 1 and FirstChargeDialog is shown instead of the live page.
        assertEquals(1, pager(main).currentItem)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("FirstChargeDialog"))
    }

    @Test
    fun aRandomRoomPickThatCannotReachTheServerStaysOnTheMainScreen() {
        val main = open()
        // The server stops after the screen is up, so the random-room request fails.
        server.stop()
        // unhandledErrors collects any RxJava error that the failed request leaves without a
        // handler.
        val errors = com.talbevia.live.unhandledErrors { main.enterRandomLiveRoom() }
        assertEquals(emptyList<Throwable>(), errors)
        // A failed pick leaves the main screen running.
        assertFalse(main.isFinishing)
    }

    @Test
    fun theLiveTabShowsTheHomeRefreshState() {
        val main = open()
        tabs(main).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // A refresh started from the home page changes the first tab's title and leaves the second
        // unchanged.
        home.refreshListener!!.onRefresh(true)
        assertEquals("刷新", title(main, 0))
        assertEquals("广场", title(main, 1))
    }

    @Test
    fun aChangedPrivacyPolicyIsAskedAgainAfterARefusalAndTheConsentKept() {
        // An update time that differs from the stored consent makes the screen ask again.
        server.shell.privacyUpdateTime = "20240601"
        val main = open()
        val first = main.supportFragmentManager.findFragmentByTag("ProtocolTipDialog") as ProtocolTipDialog
        // Refusing the first dialog brings up ProtocolAgainTipDialog.
        first.requireView().findViewById<TextView>(R.id.tvTipCancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val again = main.supportFragmentManager.findFragmentByTag("ProtocolAgainTipDialog") as ProtocolAgainTipDialog
        // Agreeing in the second dialog closes both and stores the update time as the consent.
        again.requireView().findViewById<TextView>(R.id.tvTipSure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(first.isAdded || again.isAdded)
        assertEquals("20240601", SpUtil.getInstance(SPConstant.Protocol.spName).getString(SPConstant.Protocol.KEY_PROTOCAL))
        // When the config is fetched again the stored consent matches, so privacyDialogShow stays
        // false.
        useHostConfig(server)
        assertFalse(EnvironmentConfig.privacyDialogShow)
    }

    @Test
    fun todaysSignInIsOfferedAndSigned() {
        val main = open()
        // The sign dialog appears only once the sign-in status has arrived.
        idleUntil { main.supportFragmentManager.findFragmentByTag("SignDialog") != null }
        val sign = main.supportFragmentManager.findFragmentByTag("SignDialog") as SignDialog
        sign.requireView().findViewById<TextView>(R.id.tvTipSure).performClick()
        idleUntil { !sign.isAdded }
        // The server keeps sign-ins per uid as ISO day strings, and today's must be among them.
        assertTrue(LocalDate.now().toString() in server.shell.signed["10001"]!!)
    }

    @Test
    fun theMaoTaiGuideDueWhileTheScreenIsAwayShowsWhenItComesBack() {
        useHostConfig(server)
        val screen = build().setup()
        // isMaotaiTune comes from the server, and the guide is only due once it is true.
        idleUntil { ConstantCacha.isMaotaiTune }
        // The screen is stopped before the guide's delay runs out.
        screen.pause().stop()
        Thread.sleep(4500) // the guide waits 4 s of real time
        // Both real time and looper time pass the delay, yet no dialog appears while the screen is
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("guideMaotaiDialog"))
        // Coming back to the foreground shows the guide that was held back.
        screen.start().resume()
        idleUntil { screen.get().supportFragmentManager.findFragmentByTag("guideMaotaiDialog") != null }
    }

    @Test
    fun theImLoginJoinsTheBigGroupOrSendsBackToLogin() {
        open()
        // The IM login joins the big group set in EnvironmentConfig.
        idleUntil { EnvironmentConfig.IMSDK_BIGGROUDID in IMManager.joinedGroups }

        // This login model has only a uid and no sig.
        UserInfoManager.updateLoginModel(LoginModel().apply { uid = 10001 })
        val unsigned = build().setup().get()
        // This second screen finishes itself and starts LoginActivity.
        idleUntil { unsigned.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(unsigned).nextStartedActivity.component!!.className)
    }
}
