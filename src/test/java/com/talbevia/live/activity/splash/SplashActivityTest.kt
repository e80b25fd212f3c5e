/*
 * Robolectric tests of the splash screen's start-up path, each run against a fresh local
 * BackendServer. setUp points the static HOST_CONFIG at that server and clears the saved user
 * before any activity is built, so each test's set-up alone decides the splash's config fetch and
 * its next screen. The tests then check the intents Robolectric recorded, the stored user, or the
 * view model's retry count.
 */
package com.talbevia.live.activity.splash

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.biz.login.LoginActivity
import com.quararen.frame.mvvm.ViewModelFactory
import com.talbevia.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.talbevia.live.idleUntil
import com.talbevia.live.activity.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer().start()
        EnvironmentConfig.HOST_CONFIG = server.hostConfigUrl
        // EnvironmentConfig and UserInfoManager are static, so without this a user saved by one
        // test would make the next one skip login.
        UserInfoManager.clear()
    }

    @After
    fun tearDown() = server.stop()

    /** Opens the splash and waits until it has handed over to the next screen. */
    private fun runSplash(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { splash.isFinishing }
        return splash
    }

    private fun viewModel(splash: SplashActivity) =
        ViewModelProvider(splash, ViewModelFactory(splash.application, null)).get(SplashViewModel::class.java)

    @Test
    fun noSavedUserOpensLogin() {
        val splash = runSplash()
        assertEquals(server.url, EnvironmentConfig.HOST_URL)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun savedUserAutoLogsInAndAsksForMain() {
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = "10001" })
        runSplash()
        // The saved uid is the string "10001", and the login model is expected to hold it as the
        // number 10001.
        assertEquals(10001, UserInfoManager.getLoginModel()!!.uid)
        // Pops the application's recorded starts until the queue gives null, so MainActivity
        // passes wherever it sits among them.
        assertTrue(generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .any { it.component?.className == MainActivity::class.java.name })
    }

    @Test
    fun failingHostConfigIsRetriedThenTheAppGoesOn() {
        // The test expects the server not to serve this path, so the config fetch fails.
        EnvironmentConfig.HOST_CONFIG = server.url + "/no/such/config"
        val splash = runSplash()
        assertEquals(1, viewModel(splash).getRetryCount())
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        // Past its count the view model goes on without asking again.
        val model = SplashViewModel(RuntimeEnvironment.getApplication(), null).apply { setRetryCount(2) }
        // HOST_CONFIG still names the missing path, so this fetch fails too; starting from a count
        // of 2, it is expected to end at 3 with hostConfigLiveData true.
        model.startFetch()
        idleUntil { model.hostConfigLiveData.value == true }
        assertEquals(3, model.getRetryCount())
    }
}
