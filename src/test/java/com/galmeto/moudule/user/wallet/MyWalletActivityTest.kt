/*
 * Opens the wallet screen through the router for a given uid against a local backend server. It
 * checks the balances, the pages the wallet tiles start, and what is hidden for uid 10002.
 * openWallet builds the activity from the intent that Robolectric recorded. openedPage then takes
 * each following recorded intent and reads the URL of the web model inside it.
 */
package com.galmeto.moudule.user.wallet

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import com.quararen.prouter.PRouter
import com.talbevia.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import web.WebActivity
import web.WebDialogFragment
import com.talbevia.live.idleUntil

@RunWith(RobolectricTestRunner::class)
class MyWalletActivityTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    private fun openWallet(uid: String): MyWalletActivity {
        UserInfoManager.updateUserInfo(UserInfo().apply { this.uid = uid })
        PRouter.navigate(app, "/userCenter/myWallet")
        val activity = Robolectric.buildActivity(MyWalletActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // && binds tighter than ||. Loading counts as done once the diamond count leaves "0", or,
        // for any uid but 10001, once the pearl tile is hidden. For 10002 that means waiting until
        // clPearl is GONE.
        idleUntil { activity.findViewById<TextView>(R.id.tvDiamondNum).text != "0" || uid != "10001" && activity.findViewById<View>(R.id.clPearl).visibility == View.GONE }
        return activity
    }

    /**
     * Takes the next recorded start off the queue, so each click is checked against its own
     * intent. The result is null when no activity was started, or when the started intent carries
     * no web model.
     */
    private fun openedPage(): String? =
        (shadowOf(app).nextStartedActivity?.getSerializableExtra(WebActivity.KEY_MODEL) as WebTransportModel?)?.url

    @Before
    fun setUp() {
        server = BackendServer().start()
        EnvironmentConfig.updateCahceConfig(HostConfig(server.url, server.url + "/web"))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun walletShowsTheBalancesAndOpensRechargeMallAndPoints() {
        val activity = openWallet("10001")
        assertEquals("1200", activity.findViewById<TextView>(R.id.tvGoldCoinNum).text)
        assertEquals("35", activity.findViewById<TextView>(R.id.tvZhenzhuNum).text)
        assertEquals("80", activity.findViewById<TextView>(R.id.tvPointsNum).text)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivExchange).visibility)

        activity.findViewById<View>(R.id.clCoin).performClick()
        // The coin tile opens the pay page with type=4 under the web base set in setUp.
        assertEquals(server.url + "/web/pay.html?type=4", openedPage())
        activity.findViewById<View>(R.id.clScore).performClick()
        assertEquals(server.url + "/web/mall.html", openedPage())
        activity.findViewById<View>(R.id.tvMyPointDetails).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.single() is WebDialogFragment)
        // Opening point details shows a web dialog in place of an activity. The test then waits
        // for the server to log the record "10001:53", which combines the uid and a number.
        idleUntil { server.buries.contains("10001:53") }
    }

    @Test
    fun noShopAndNoPearlExchangeForAnAnchorAccount() {
        val activity = openWallet("10002")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivExchange).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.clPearl).visibility)
        activity.findViewById<View>(R.id.clScore).performClick()
        // For 10002 the points tile starts nothing, so openedPage finds no intent.
        assertNull(openedPage())
    }
}
