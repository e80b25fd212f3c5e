/*
 * Checks that PRouter, once set up, routes through ARouter. A path with no route is reported as
 * LOST through the callback, and no activity is started.
 */
package com.quararen.prouter

import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PRouterTest {
    @Test
    fun pathOutsideTheBuildEndsInLostRoute() {
        val app = RuntimeEnvironment.getApplication()
        PRouter.init(app, false)
        // The autowired service is built into ARouter, so finding it shows that init has run.
        assertNotNull(ARouter.getInstance().build("/arouter/service/autowired").navigation())
        var failed: PRouterCallBack.TYPE? = null
        PRouter.navigate(app, ARouter.getInstance().build("/userCenter/userHome"), object : PRouterCallBack {
            override fun onFail(type: PRouterCallBack.TYPE?, msg: String?) { failed = type }
        })
        // The user home path has no route in this build, so navigation fails with LOST.
        assertEquals(PRouterCallBack.TYPE.LOST, failed)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
