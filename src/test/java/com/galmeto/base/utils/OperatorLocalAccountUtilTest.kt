/*
 * Checks that OperatorLocalAccountUtil keeps one entry per signed-in user in a named list: two
 * saves made while uid 10001 is signed in leave a single item.
 */
package com.galmeto.base.utils

import com.galmeto.base.bean.InLocalAccountBean
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.quararen.ut.AppCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OperatorLocalAccountUtilTest {

    @Test
    fun savesAreKeptOncePerSignedInUser() {
        AppCache.setApplication(RuntimeEnvironment.getApplication())
        UserInfoManager.updateLoginModel(LoginModel().apply { uid = 10001 })
        val util = OperatorLocalAccountUtil()
        util.setLocalAccount("accounts", "shown", InLocalAccountBean())
        util.setLocalAccount("accounts", "shown", InLocalAccountBean())
        assertTrue(util.judgeLocalAccountList<InLocalAccountBean>("accounts", "shown"))
        // The stored entry's account is the signed-in uid, not a field of the empty bean, and
        // judgeLocalAccountList reports the list as present.
        assertEquals(listOf("10001"), util.getLocalAccountList<InLocalAccountBean>("accounts", "shown")!!.map { it.account })
    }
}
