/*
 * Drives the phone and WeChat bind flows against a local BackendServer, through dialogs shown in a
 * lazily built activity and through the view models directly. setUp points the cached host config
 * at the server and signs in uid 10002 as a tourist; some tests replace that user info. Results
 * are checked on both sides: server.user gives the stored account and UserInfoManager the local
 * copy. server.smsCodes exposes each issued code keyed by sms id, with the code as the pair's
 * second value.
 */
package com.galmeto.base.dialog

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.galmeto.base.R
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.comvm.PhoneBindViewModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.room.viewModel.WxBindViewModel
import com.quararen.frame.IActivityHandler
import com.talbevia.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.talbevia.live.idleUntil

/** Binding a phone number or WeChat to the signed-in tourist 10002 (seed.json). */
@RunWith(RobolectricTestRunner::class)
class BindDialogsTest {
    private lateinit var server: BackendServer
    /**
     * One activity per test instance, built on first use; the WeChat test reads its fragments
     * after one dialog replaces another.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    private fun <T : BaseDialogFragment> show(dialog: T): T = dialog.also {
        it.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun setUp() {
        server = BackendServer().start()
        EnvironmentConfig.updateCahceConfig(HostConfig(server.url, server.url + "/web"))
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = "10002"; is_tourist = 1 })
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun phoneBindDialogBindsTheNumberWithItsSmsCode() {
        val dialog = show(PhoneBindDialog())
        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.etUserId).setText("12900000009") // not a mobile number: no code is sent
        view.findViewById<View>(R.id.btn_code).performClick()
        assertTrue(server.smsCodes.isEmpty())
        view.findViewById<EditText>(R.id.etUserId).setText("13900000009")
        view.findViewById<View>(R.id.btn_code).performClick()
        // The code field turns visible only once the server has sent a code. single() holds
        // because the refused first number sent none.
        idleUntil { view.findViewById<View>(R.id.rl_code_edit).visibility == View.VISIBLE }
        view.findViewById<EditText>(R.id.etCode).setText(server.smsCodes.values.single().second)
        view.findViewById<View>(R.id.btn_login).performClick()
        idleUntil { !dialog.isAdded }

        // Binding a phone sets the number and clears the tourist flag on the server, and updates
        // the local user info.
        assertEquals("13900000009", server.user(10002).cellphone)
        assertEquals(0, server.user(10002).is_tourist)
        assertEquals("13900000009", UserInfoManager.getUserInfo()!!.cellphone)
    }

    @Test
    fun weChatBindDialogBindsTheDevicesWeChatOrSwitchesToPhone() {
        val dialog = show(WeChatBindDialog())
        dialog.requireView().findViewById<View>(R.id.iv_wechat_logo).performClick()
        idleUntil { UserInfoManager.getUserInfo()!!.isUidBindWeiXin }
        assertTrue(server.user(10002).uidBindWeiXin)

        // The phone option dismisses this dialog and leaves a PhoneBindDialog as the activity's
        // only fragment.
        dialog.requireView().findViewById<View>(R.id.ll_phone_bind).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
        assertTrue(activity.supportFragmentManager.fragments.single() is PhoneBindDialog)
    }

    @Test
    fun aTouristWhoHasRechargedIsAskedToBindOnceTheAnswerArrives() {
        // Marking 10002 as recharged on the server makes the check answer true, delivered once
        // through the callback after the reply arrives.
        server.state.recharged += 10002
        val asked = ArrayList<Boolean>()
        com.galmeto.base.TouristHelper.checkAndShowBindDialog(true) { asked += it }
        idleUntil { asked.isNotEmpty() }
        assertEquals(listOf(true), asked)
    }

    @Test
    fun wxBindViewModelRefusesAWeChatBoundToAnotherAccount() {
        val vm = WxBindViewModel(RuntimeEnvironment.getApplication())
        val host = object : IActivityHandler { override val activityContext get() = activity }
        vm.setContextHandler(host) // held weakly by the view model
        var bound = 0
        vm.bindWxLiveData.observeForever { bound++ }
        vm.startWeiXinBind()
        idleUntil { bound == 1 }
        assertEquals(0, UserInfoManager.getUserInfo()!!.is_tourist)

        // The device's WeChat is now tied to 10002, so binding it for 10001 must be refused: no
        // new emission and nothing stored on either side. The wait ends when loading stops.
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = "10001" })
        vm.startWeiXinBind()
        idleUntil { vm.showLoadingLiveData.value == false }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, bound)
        assertFalse(server.user(10001).uidBindWeiXin)
        assertFalse(UserInfoManager.getUserInfo()!!.isUidBindWeiXin)
        // Reading host here keeps it in use to the end, so the weakly held handler cannot be lost
        // midway.
        assertTrue(host.activityContext != null)
    }

    @Test
    fun changingTheNumberNeedsACodeForTheOldOneThenForTheNewOne() {
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = "10001"; cellphone = "13800000001" })
        val vm = PhoneBindViewModel(RuntimeEnvironment.getApplication())
        var checked = false
        var bound = false
        vm.checkPhoneLivedata.observeForever { checked = it }
        vm.bindPhoneLivedata.observeForever { bound = it }
        vm.changePhoneCheck("13800000001", "100000") // no code asked for yet: nothing is sent
        vm.sendSms("13800000001", "6")
        // smsid fills once the server issues a code for the old number, and that code then passes
        // the check.
        idleUntil { vm.smsid.isNotEmpty() }
        vm.changePhoneCheck("13800000001", server.smsCodes.getValue(vm.smsid).second)
        idleUntil { checked }

        val oldSmsid = vm.smsid
        vm.sendSms("13900000002", "4")
        // A code for the new number replaces smsid, which is what the wait watches; the bind then
        // uses that code.
        idleUntil { vm.smsid != oldSmsid }
        vm.changePhoneBind("13900000002", server.smsCodes.getValue(vm.smsid).second)
        idleUntil { bound }
        assertEquals("13900000002", server.user(10001).cellphone)
        assertEquals("13900000002", UserInfoManager.getUserInfo()!!.cellphone)
    }
}
