package com.example.qiyu.comp_cardswipe

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.talbevia.backend.BackendServer
import com.talbevia.live.activity.main.match.MathchFriendFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FindFragmentTest {
    private lateinit var server: BackendServer
    private lateinit var activity: FragmentActivity

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private fun settle() {
        val end = System.currentTimeMillis() + 300
        idleUntil { System.currentTimeMillis() > end }
    }

    @Before
    fun setUp() {
        AppCache.setApplication(RuntimeEnvironment.getApplication())
        server = BackendServer().start()
        EnvironmentConfig.HOST_URL = server.url
    }

    @After
    fun tearDown() = server.stop()

    private fun open(uid: Int, guide: Boolean = true): FindFragment_Comp {
        UserInfoManager.updateLoginModel(LoginModel().apply { setUid(uid) })
        UserInfoManager.updateUserInfo(UserInfo().apply { setUid(uid.toString()) })
        ConstantCacha.isFistRechargeGuide = guide
        ConstantCacha.isReCharge = false
        SpUtil.getInstance(SPConstant.MatchState.spName).putString(SPConstant.MatchState.STATE, "2")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = MathchFriendFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val card = host.friendFrament_comp
        idleUntil { (card.recyclerView?.childCount ?: 0) > 0 }
        settle()
        return card
    }

    private fun top(card: FindFragment_Comp): View = card.recyclerView.getChildAt(card.recyclerView.childCount - 1)

    private fun name(card: FindFragment_Comp) = top(card).findViewById<TextView>(R.id.tv_friendName).text.toString()

    @Test
    fun tabShowsTheServersCardsWithTheDailyBudget() {
        val card = open(10002)
        assertEquals("心动主播", name(card))
        assertEquals("剩余问答配对次数：3", top(card).findViewById<TextView>(R.id.tv_thedayreamin).text.toString())
        top(card).findViewById<View>(R.id.img_unlike).performClick()
        settle()
        assertEquals("小雨", name(card))
        assertEquals("剩余问答配对次数：2", top(card).findViewById<TextView>(R.id.tv_thedayreamin).text.toString())
    }
}
