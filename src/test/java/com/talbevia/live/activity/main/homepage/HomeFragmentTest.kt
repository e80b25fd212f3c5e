/*
 * Drives the home fragment inside a Robolectric-built FragmentActivity against a backend started
 * signed in as user 10001, and checks what the home shows and what it reports to that backend.
 * Each test calls home(), which binds a refresh listener that records every noStop flag, commits
 * the fragment synchronously, lays its view out at 1080 by 1920 and drains the main looper.
 * Assertions then read the server's statistics and signedOver records, the global ConstantCacha
 * flags and SharedPreferences. tearDown resets the one recharge flag and stops the server after
 * every test.
 */
package com.talbevia.live.activity.main.homepage

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.widget.SignView
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.ut.SpUtil
import com.talbevia.backend.BackendServer
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPageWithAds
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import com.talbevia.live.startBackendSignedIn
import com.talbevia.live.idleUntil
import com.talbevia.live.settle

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * Started fresh for each test in setUp; its home part holds the statistics counts and the
     * signedOver list that the assertions read.
     */
    private lateinit var server: BackendServer
    /**
     * Every noStop value passed to the bound RefreshListener, in call order. JUnit builds a new
     * test instance per test, so the list starts empty each time and can be compared to an exact
     * list.
     */
    private val refreshes = ArrayList<Boolean>()
    /**
     * Set by home() and kept so a test can drive the activity's lifecycle later, as the sign
     * countdown test does with pause and resume.
     */
    private lateinit var host: ActivityController<FragmentActivity>

    @Before
    fun setUp() {
        server = startBackendSignedIn(10001)
        // Uses the same uid the backend was started with; the statistics keys checked below are
        // prefixed with this uid.
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = "10001" })
    }

    @After
    fun tearDown() {
        ConstantCacha.isReCharge = false // the hot page's recharge state
        server.stop()
    }

    private fun home(): HomeFragment {
        val home = HomeFragment()
        // The listener is bound before the fragment is added, so no report made while the fragment
        // is created and laid out is missed.
        home.bindRefreshListener(object : HomeFragment.RefreshListener {
            override fun onRefresh(noStop: Boolean) { refreshes.add(noStop) }
        })
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = host.get()
        // commitNow runs the transaction synchronously, so requireView below already returns the
        // fragment's view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        home.requireView().apply {
            // An explicit measure and layout at 1080 by 1920 gives the pager, the indicator and
            // the lists real sizes before the tests click views or check visibility.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        // Drains everything posted to the main looper so far, before the test begins.
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    private fun pager(home: HomeFragment) = home.requireView().findViewById<ViewPager>(R.id.vpHomePages)

    @Test
    fun opensOnHotAndATitleTapSelectsItsPageCountedOnce() {
        val home = home()
        // The page shown first is item 1; the first title selects item 0.
        assertEquals(1, pager(home).currentItem)
        val titles = home.requireView().findViewById<MagicIndicator>(R.id.miHomeTabs)
        // Walks the indicator's view tree level by level. Each step maps the current level's
        // ViewGroups to their children, and ifEmpty returning null ends the sequence once a level
        // has none. Flattening the levels and keeping only TextViews gives the title views in
        // level order.
        val first = generateSequence(listOf<View>(titles)) { views -> views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<TextView>().toList()
        assertEquals(3, first.size)
        first[0].performClick()
        // The tab tap reaches the server's count for key 10001:tab:gz only after other work runs,
        // so the test waits for the key before it checks the pager.
        idleUntil { server.home.statistics["10001:tab:gz"] != null }
        assertEquals(0, pager(home).currentItem)
        // A further pause and looper drain give a second report time to arrive, so a count of
        // exactly 1 shows the tap was counted once.
        Thread.sleep(200); shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, server.home.statistics["10001:tab:gz"])
    }

    @Test
    fun dailyDrawShowsAndIsCountedAndTheGuideStepIsKept() {
        val home = home()
        // The count under key 10001:mrhl reaches 1 just from opening the home; nothing is tapped
        // first.
        idleUntil { server.home.statistics["10001:mrhl"] == 1 }
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.mainWebpView).visibility)
        // newPersonClaimPhase and newPersonIsFirstInRoom are global ConstantCacha state. The step
        // list is read back from the NewAccount preferences as a JSON array string.
        idleUntil { ConstantCacha.newPersonClaimPhase == 1 }
        assertEquals(true, ConstantCacha.newPersonIsFirstInRoom)
        assertEquals("[\"绑定微信\",\"进入直播间\",\"领取新人礼\"]",
            SpUtil.getInstance(SPConstant.NewAccount.spName).getString(SPConstant.NewAccount.KEY_CONFIG_STEP))
    }

    @Test
    fun bothKindsOfSubPageReportTheirTopStateToTheHome() {
        val home = home()
        (home.hotHomePageFragment as BaseHomeSubPageWithAds<*>).refreshListener!!.onTopStateChanged(true)
        val follow = home.childFragmentManager.fragments.filterIsInstance<BaseHomeSubPage<*>>().first()
        follow.refreshListener!!.onTopStateChanged(false)
        assertEquals(listOf(true, false), refreshes)
    }

    @Test
    fun theSignCountdownEndsTheDaysSignInAtTheServerOnce() {
        val home = home()
        // onResume is called directly, and the looper clock is advanced one second past
        // SignView.SIGN_SECONDS so that the countdown ends and the server records the uid.
        home.onResume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SignView.SIGN_SECONDS + 1L))
        idleUntil { "10001" in server.home.signedOver }

        host.pause().resume() // a room opened, and back
        // After the return the sign view shows its starting text again. A second full countdown
        // follows, and signedOver must still hold the uid just once.
        assertEquals("签到", home.requireView().findViewById<TextView>(R.id.signView).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SignView.SIGN_SECONDS + 1L))
        settle()
        assertEquals(listOf("10001"), server.home.signedOver)
    }

    @Test
    fun aTouristsGiftTapOffersWeChatBinding() {
        // is_tourist = 1 is set before the home is created, so the home is built for a tourist.
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = "10001"; is_tourist = 1 })
        val home = home()
        home.requireView().findViewById<View>(R.id.lottieNewAccountGift).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The binding offer is shown as a child fragment tagged wx.
        assertNotNull(home.childFragmentManager.findFragmentByTag("wx"))
    }

    @Test
    fun theRoomLastWatchedShowsInTheBarAndATapEntersIt() {
        // Setting up and then destroying a viewer activity with this room is how it becomes the
        // last watched room before the home is built.
        val room = LiveModel().apply { host.uid = "20002"; host.username = "星河" }
        Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, Intent().putExtra("liveModel", room as Parcelable)).setup().destroy()
        val home = home()
        val bar = home.requireView().findViewById<TextView>(R.id.lastLiverRoom)
        // The bar is checked after 300 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(bar.isShown)
        assertEquals("上次观看：星河的直播间", bar.text.toString())

        bar.performClick()
        var intent: Intent? = null
        // nextStartedActivity removes the intent as it returns it, so the intent is captured into
        // intent the first time the call is non-null.
        idleUntil { shadowOf(home.requireActivity()).nextStartedActivity?.also { intent = it } != null }
        // Starting the viewer from that intent sets the static roomId to the last watched room's
        // host uid.
        val viewer = Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, intent).setup()
        assertEquals("20002", ViewerLiveRoomActivity.roomId)
        viewer.destroy()
    }
}
