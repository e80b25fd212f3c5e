/*
 * Exercises the network layer against a local BackendServer: repositories from ReposityManager,
 * the switch helper, statistics posting and login persistence. await subscribes to an Rx
 * observable, keeps the value or error it delivers, and records in onMain whether that delivery
 * came on the main looper. setUp points HOST_CONFIG at the server and loads that config before
 * each test, so HOST_URL refers to the server once a test starts.
 */
package com.galmeto.base

import android.app.QueuedWork
import android.os.Looper
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.utils.SimpleRequestUitls
import com.google.gson.Gson
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.renovace2.RenovaceException
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.talbevia.backend.BackendServer
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.talbevia.live.idleUntil
import com.talbevia.live.settle

@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {
    private lateinit var server: BackendServer
    /**
     * Overwritten by every delivery that sets it, including the await in setUp, so an assertion
     * sees only the last one.
     */
    private var onMain = false

    /** The value or the error the observable delivers, noting whether it came on the main thread. */
    private fun <T> await(observable: Observable<T>): Any? {
        var result: Any? = null
        observable.subscribe({ result = it; onMain = Looper.myLooper() == Looper.getMainLooper() },
            { result = it; onMain = Looper.myLooper() == Looper.getMainLooper() })
        // Waits until either callback sets result; a null return means neither fired during the
        // wait.
        idleUntil { result != null }
        return result
    }

    private fun <T> repo(cls: Class<T>) = ReposityManager.getInstance().getReposity(cls)

    @Before
    fun setUp() {
        AppCache.setApplication(RuntimeEnvironment.getApplication())
        server = BackendServer().start()
        EnvironmentConfig.HOST_CONFIG = server.hostConfigUrl
        EnvironmentConfig.updateCahceConfig(await(repo(ConfigReposity::class.java).getHostConfig(EnvironmentConfig.HOST_CONFIG!!)) as HostConfig)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun repositoryCallHandsTheServersDataToTheMainThread() {
        val config = await(repo(ConfigReposity::class.java).getHostConfig(EnvironmentConfig.HOST_CONFIG!!)) as HostConfig
        assertEquals(server.url, config.host_url)
        assertEquals(server.url, EnvironmentConfig.HOST_URL)
        assertTrue(onMain)
    }

    @Test
    fun codeOtherThanOkReachesTheCallerAsRenovaceException() {
        // The server answers uid 99999 with code 401. That arrives as the observable's error, as a
        // RenovaceException carrying the code, and also on the main thread.
        val error = await(repo(LoginReposity::class.java).autoLogin(99999)) as RenovaceException
        assertEquals(401, error.getCode())
        assertTrue(onMain)
    }

    @Test
    fun switchDeliversTheServersSwitchOnTheMainThread() {
        val got = HashMap<String, Boolean>()
        // Only the first callback records the thread; the server answers true for one switch and
        // false for the other.
        SimpleRequestUitls.switch("smallBindMobile", { got["smallBindMobile"] = it.isSwitchs; onMain = Looper.myLooper() == Looper.getMainLooper() })
        SimpleRequestUitls.switch("smallWhisper", { got["smallWhisper"] = it.isSwitchs })
        idleUntil { got.size == 2 }
        assertEquals(mapOf("smallBindMobile" to true, "smallWhisper" to false), got)
        assertTrue(onMain)
    }

    @Test
    fun giftStatisticsAreSentOncePerDayPerType() {
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = "10001" })
        BuryPointHelper.buryStatistic(31)
        BuryPointHelper.buryStatistic(32)
        // Each settle after a wait leaves time for any extra send to arrive. The counts therefore
        // show that same-day repeats are dropped: the second round adds only type 59, making 3.
        idleUntil { server.buries.size == 2 }
        settle()
        BuryPointHelper.buryStatistic(31)
        BuryPointHelper.buryStatistic(32)
        BuryPointHelper.buryStatistic(59)
        idleUntil { server.buries.size == 3 }
        settle()
        // Sorted because the sends may arrive in any order.
        assertEquals(listOf("10001:31", "10001:32", "10001:59"), server.buries.sortedBy { it })
        // a marker from yesterday lets type 31 through again
        SpUtil.getInstance(SPConstant.AppConfig.spName)
            .putLong("isBuryGift_" + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_IS_TODAY, System.currentTimeMillis() - 86_400_000)
        BuryPointHelper.buryStatistic(31)
        idleUntil { server.buries.size == 4 }
    }

    @Test
    fun loginModelIsKeptAcrossARestart() {
        EnvironmentConfig.onLogin(Gson().fromJson("""{"uid":10001,"sig":"s1"}""", LoginModel::class.java))
        // restart: the written file is all that is left; the preferences are read from it anew
        QueuedWork.waitToFinish()
        Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache").apply { isAccessible = true }.set(null, null)
        assertEquals("s1", UserInfoManager.getLoginModel()!!.sig)
        assertEquals(10001, UserInfoManager.getUserId())
        assertEquals("10001", UserInfoManager.getUserInfo()!!.uid)
    }
}
