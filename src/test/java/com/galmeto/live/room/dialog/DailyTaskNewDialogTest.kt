/*
 * Opens DailyTaskNewDialog for user 10001 against a local BackendServer and registers the test on
 * EventBus to collect MessageEvent messages. The dialog holds two DaliyTaskFragment pages, daily
 * first and novice second. actions() lays out a page's list so its rows exist, then maps each task
 * name to that row's action button. Tests check the level card, that claiming a reward pays coins
 * and moves the row down, the order of the novice list, and where a task's button leads.
 */
package com.galmeto.live.room.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.R
import com.galmeto.live.room.fragment.DaliyTaskFragment
import com.galmeto.moudule.user.wallet.MyWalletActivity
import com.talbevia.backend.BackendServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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

/** The task centre of user 10001 (tasks and points seeded in stubs/server/user.json). */
@RunWith(RobolectricTestRunner::class)
class DailyTaskNewDialogTest {
    private lateinit var server: BackendServer
    private lateinit var dialog: DailyTaskNewDialog
    /**
     * Filled by onEvent with the message of every MessageEvent posted while this test is
     * registered.
     */
    private val events = ArrayList<String>()

    /**
     * Called only between register in setUp and unregister in tearDown, so a finished test
     * instance receives nothing.
     */
    @Subscribe
    fun onEvent(event: MessageEvent) {
        events += event.message
    }

    private fun text(id: Int) = dialog.requireView().findViewById<TextView>(id).text.toString()

    /** The action button of each row of the page's list, by task name. */
    private fun actions(page: DaliyTaskFragment): Map<String, TextView> {
        // A RecyclerView creates its row views only during layout, so measuring and laying it out
        // at 1080 by 1920 makes the visible rows readable.
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyTasks)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Only laid-out rows appear. associate keeps them in row order, so the last key is the
        // bottom row, and two rows with one name would keep only the later one.
        return (0 until list.childCount).map { list.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.tvTaskName).text.toString() to it.findViewById<TextView>(R.id.tvTaskAction)
        }
    }

    /**
     * Pages are filtered in the order they were added, so index 0 is the daily tab and index 1 the
     * novice tab.
     */
    private fun pages() = dialog.childFragmentManager.fragments.filterIsInstance<DaliyTaskFragment>()

    @Before
    fun setUp() {
        server = BackendServer().start()
        EnvironmentConfig.updateCahceConfig(HostConfig(server.url, server.url + "/web"))
        // The uid is set before the dialog is shown, so it loads user 10001's tasks.
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = "10001" })
        EventBus.getDefault().register(this)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        dialog = DailyTaskNewDialog.newInstance(server.url + "/web/firstcharge.html")
        dialog.show(activity.supportFragmentManager)
        // One idle runs the show transaction, and the wait then covers the pages that arrive
        // later.
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { pages().isNotEmpty() }
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        server.stop()
    }

    @Test
    fun taskCentreShowsTheLevelCardAndADailyAndANoviceTab() {
        assertEquals("1", text(R.id.tv_tasktop_level))
        // 60 of 100 points leaves 40 to the next level, which matches the (60/100) checked below.
        assertEquals("星卡 距离下一级还差：40积分", text(R.id.tv_tasktop_pointdesc))
        assertEquals("(60/100)", text(R.id.tv_tasktop_levelpoint))
        assertTrue(dialog.requireView().findViewById<View>(R.id.tv_tasktop_receive).isEnabled)
        // The second page may be added after the first, so the test waits for both.
        idleUntil { pages().size == 2 }
        assertEquals(setOf("发送一条弹幕", "充值任意金额", "赠送幸运礼物", "累计观看直播"), actions(pages()[0]).keys)
    }

    @Test
    fun claimingADailyRewardPaysItMovesTheTaskDownAndShowsTheReward() {
        val daily = pages()[0]
        actions(daily).getValue("发送一条弹幕").performClick()
        // The reward dialog is added to the page's own child fragment manager, not the dialog's.
        idleUntil { daily.childFragmentManager.fragments.any { it is TaskRewardNewDialogFragment } }

        // The wallet is read straight from the server, so this checks the payment itself and not
        // the screen.
        assertEquals(1210, server.userRoutes.wallet(10001).coin)
        idleUntil { actions(daily)["发送一条弹幕"]?.text == "已完成" }
        val rows = actions(daily)
        assertEquals("已完成", rows.getValue("发送一条弹幕").text)
        // The claimed task moves to the bottom of the list.
        assertEquals("发送一条弹幕", rows.keys.last())
        // The level points go from 60 to 65, so this claim adds 5.
        idleUntil { text(R.id.tv_tasktop_levelpoint) == "(65/100)" }
    }

    @Test
    fun aClaimedNoviceTaskStaysInTheShortListAtItsBottom() {
        // The novice page fills on its own schedule, so the test waits until it shows both tasks.
        idleUntil { pages().size == 2 && actions(pages()[1]).size == 2 }
        val novice = pages()[1]
        actions(novice).getValue("绑定手机号").performClick()
        idleUntil { actions(novice)["绑定手机号"]?.text == "已完成" }
        // After the claim, the other novice task comes first and the claimed one sits last.
        assertEquals(listOf("修改昵称", "绑定手机号"), actions(novice).keys.toList())
    }

    @Test
    fun aTaskLeadsToItsPlace() {
        val daily = pages()[0]
        actions(daily).getValue("充值任意金额").performClick()
        // The recharge task starts MyWalletActivity directly, so the next started intent can be
        // read with no idling.
        assertEquals(MyWalletActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        actions(daily).getValue("赠送幸运礼物").performClick()
        // The luck-gift task posts its event on the main looper and dismisses the dialog, so the
        // looper is idled before both checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("TASK_OPEN_LUCK_GIFT"), events)
        assertFalse(dialog.isAdded)
    }
}
