/*
 * Drives LoginViewModel directly against a local BackendServer. The listener adds each LoginModel
 * from a success, or each Throwable from an error, to events, so the test can wait for the
 * outcome. The SMS flow needs its calls in order: sendSms2 fills smsId, the code is read from the
 * server's smsCodes under that id, and only then does loginByCode2 succeed.
 */
package com.galmeto.biz.login

import android.os.Looper
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.talbevia.live.idleUntil

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private lateinit var server: BackendServer
    private val events = ArrayList<Any>()

    /**
     * Lazy, so the view model is built on first use inside the test, after setUp has pointed
     * EnvironmentConfig at this test's server.
     */
    private val vm by lazy {
        LoginViewModel(RuntimeEnvironment.getApplication(), null).apply {
            listener = object : LoginViewModel.LoginResultListener {
                override fun onLoginStart() {}
                override fun onLoginSuccess(it: LoginModel) { events += it }
                override fun onLoginError(error: Throwable) { events += error }
            }
        }
    }

    @Before
    fun setUp() {
        server = BackendServer().start()
        EnvironmentConfig.updateCahceConfig(HostConfig(server.url, server.url + "/web"))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun smsCodeLogsInTheNumbersAccount() {
        vm.loginByCode2("13800000001", "000000", 0) // no code asked for yet: nothing is sent
        vm.sendSms2("13800000001", "1")
        idleUntil { vm.smsId.isNotEmpty() }
        // smsCodes is keyed by smsId, and the second value of each pair is the code that was sent.
        vm.loginByCode2("13800000001", server.smsCodes.getValue(vm.smsId).second, 0)
        idleUntil { events.isNotEmpty() }

        // single() also checks that the early loginByCode2 call, made before any code was asked
        // for, added no event of its own.
        assertEquals(10001, (events.single() as LoginModel).uid)
        assertEquals("sy", UserInfoManager.last_referer)
    }
}
