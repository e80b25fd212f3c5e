/*
 * Runs the card-swipe matching tab end to end under Robolectric, against a local BackendServer
 * whose URL replaces the app host. Each test calls open, which signs in a uid, mounts a
 * MathchFriendFragment in a bare activity and waits until its FindFragment_Comp shows cards.
 * Helpers then act on the top card, and on dialogs found by tag in the card fragment's parent
 * manager. Results are read back from server.card and from the MaxpairNum preferences, keyed by
 * uid. Background threads and the faked main looper advance together through idleUntil and settle,
 * so every click is followed by a settle before any assertion.
 */
package com.example.qiyu.comp_cardswipe

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.example.qiyu.comp_cardswipe.util.DataUtilKotlin
import com.galmeto.base.bean.DateInformationBean
import com.google.gson.Gson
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FindFragmentTest {
    private lateinit var server: BackendServer
    private lateinit var activity: FragmentActivity
    private lateinit var screen: org.robolectric.android.controller.ActivityController<FragmentActivity>

    /**
     * Alternates a 5 ms real sleep, which lets server threads run, with 20 ms of fake main-looper
     * time. It stops when done holds or after 5 s of real time, and returns quietly on timeout,
     * leaving the failure to the assertion that follows.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /**
     * Always pumps for about 300 ms of real time, because the condition turns true only after that
     * deadline; it is used where no single state marks the end of the work.
     */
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

    /**
     * Global state is set before the activity is built, because the tab reads it while starting.
     * commitNow makes friendFrament_comp available at once, and the wait ends at the first card
     * view.
     */
    private fun open(uid: Int, guide: Boolean = true): FindFragment_Comp {
        UserInfoManager.updateLoginModel(LoginModel().apply { setUid(uid) })
        UserInfoManager.updateUserInfo(UserInfo().apply { setUid(uid.toString()) })
        ConstantCacha.isFistRechargeGuide = guide
        ConstantCacha.isReCharge = false
        SpUtil.getInstance(SPConstant.MatchState.spName).putString(SPConstant.MatchState.STATE, "2")
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity = screen.get()
        val host = MathchFriendFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val card = host.friendFrament_comp
        idleUntil { (card.recyclerView?.childCount ?: 0) > 0 }
        settle()
        return card
    }

    /**
     * Tests act on the recycler's last child, so callers need at least one card on screen.
     */
    private fun top(card: FindFragment_Comp): View = card.recyclerView.getChildAt(card.recyclerView.childCount - 1)

    private fun name(card: FindFragment_Comp) = top(card).findViewById<TextView>(R.id.tv_friendName).text.toString()

    @Test
    fun tabShowsTheServersCardsWithTheDailyBudget() {
        // The server seeds three cards and a budget of three. One dislike removes a card and
        // spends one pair, so the adapter count and the label both go from 3 to 2.
        val card = open(10002)
        assertEquals(3, card.recyclerView.adapter!!.itemCount)
        assertEquals("小鹿", name(card))
        assertEquals("剩余问答配对次数：3", remain(card))
        click(card, R.id.img_unlike)
        assertEquals(2, card.recyclerView.adapter!!.itemCount)
        assertEquals("剩余问答配对次数：2", remain(card))
    }

    private fun remain(card: FindFragment_Comp) = top(card).findViewById<TextView>(R.id.tv_thedayreamin).text.toString()

    private fun click(card: FindFragment_Comp, id: Int) {
        top(card).findViewById<View>(id).performClick()
        settle()
    }

    private fun dialog(card: FindFragment_Comp, tag: String) = card.parentFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun clickIn(dialog: DialogFragment?, id: Int) {
        dialog!!.requireView().findViewById<View>(id).performClick()
        settle()
    }

    @Test
    fun theTabKeepsOneCardListThroughAViewRebuild() {
        // Detaching and attaching the host rebuilds its view, and the child manager must still
        // hold exactly one card fragment afterwards.
        open(10002)
        val host = activity.supportFragmentManager.fragments.filterIsInstance<MathchFriendFragment>().single()
        activity.supportFragmentManager.beginTransaction().detach(host).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(host).commitNow()
        assertEquals(1, host.childFragmentManager.fragments.filterIsInstance<FindFragment_Comp>().size)
    }

    @Test
    fun anEmptyBudgetStopsTheCardsAndOffersTheFirstCharge() {
        val card = open(10002)
        // Three dislikes spend the whole budget. The wait then lasts until card views are on
        // screen again, so the label can be read.
        repeat(3) { click(card, R.id.img_unlike) }
        idleUntil { card.recyclerView.childCount > 0 }
        assertEquals("剩余问答配对次数：0", remain(card))
        assertEquals(0, Gson().fromJson(SpUtil.getInstance(SPConstant.MaxpairNum.spName).getString("10002", ""), DateInformationBean::class.java).remnentNum)

        // At budget 0, a dislike no longer removes a card: the adapter keeps 3 items, the
        // first-charge dialog appears because open set the guide flag, and swiping is turned off.
        click(card, R.id.img_unlike)
        assertEquals(3, card.recyclerView.adapter!!.itemCount)
        assertNotNull(dialog(card, "firstChargeDialog"))
        assertFalse(card.swipeEnabled)
    }

    @Test
    fun aSpentBudgetComesBackOnlyADayAfterItWasStored() {
        fun storeSpent(hoursAgo: Long) {
            // Stores a spent budget stamped hoursAgo before now. For example, 25 hours back is
            // over a day old, so the next open shows 3 again, while 1 hour back keeps it at 0.
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() - hoursAgo * 3600_000))
            SpUtil.getInstance(SPConstant.MaxpairNum.spName).putString("10002", Gson().toJson(DateInformationBean(0, time)))
        }
        storeSpent(25)
        assertEquals("剩余问答配对次数：3", remain(open(10002)))
        storeSpent(1)
        assertEquals("剩余问答配对次数：0", remain(open(10002)))
    }

    @Test
    fun likeAsksAServerQuestionAndTheAnswerThrowsTheCardOut() {
        val card = open(10002)
        // Liking opens the ask dialog; its row at adapter position 1 must show one of the
        // questions the server seeded for the card.
        click(card, R.id.img_like)
        val ask = dialog(card, "sendmessage")!!
        val rows = ask.requireView().findViewById<RecyclerView>(R.id.askrecycleview)
        assertTrue(rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_leftmessage).text.toString()
            in server.card.seed.questions)

        for (answer in listOf("喜欢", "很喜欢")) { // a second tap before the dialog closes answers nothing more
            ask.requireView().findViewById<EditText>(R.id.ed_content).setText(answer)
            ask.requireView().findViewById<View>(R.id.tv_send).performClick()
        }
        // Advances 1.2 s of looper time, by which the dialog must be closed. The single answer
        // that counts removes one card and spends one pair.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertFalse(ask.isAdded)
        assertEquals(2, card.recyclerView.adapter!!.itemCount)
        assertEquals("剩余问答配对次数：2", remain(card))
    }

    @Test
    fun moreMenuBlocksOnTheServerAndReportsAReason() {
        val card = open(10002)
        click(card, R.id.img_more)
        clickIn(dialog(card, "bottomDialog"), R.id.tv_block)
        clickIn(dialog(card, "blockDialogFragment"), R.id.tv_sure)
        // A block is recorded on the server as the blocker uid and the card uid, joined by a
        // colon.
        assertEquals(setOf("10002:10001"), server.card.blocks)
        assertEquals(2, card.recyclerView.adapter!!.itemCount)

        // a block answered while the tab is away is applied when it comes back, to no card if
        // none sits at the remembered place
        click(card, R.id.img_more)
        clickIn(dialog(card, "bottomDialog"), R.id.tv_block)
        // Position 5 lies past the two remaining cards. The confirm is tapped without settling, so
        // the answer lands while the tab is stopped.
        card.currentPosition = 5
        dialog(card, "blockDialogFragment")!!.requireView().findViewById<View>(R.id.tv_sure).performClick()
        screen.pause().stop()
        settle()
        screen.start().resume()
        settle()
        assertEquals(2, card.recyclerView.adapter!!.itemCount)

        click(card, R.id.img_more)
        clickIn(dialog(card, "bottomDialog"), R.id.tv_report)
        val reasons = dialog(card, "ItemListDialog")!!.requireView().findViewById<LinearLayout>(com.galmeto.base.R.id.ll_items)
        reasons.getChildAt(1).performClick()
        // The report and its toast arrive separately, so the wait covers both.
        idleUntil { server.card.reports.isNotEmpty() && ShadowToast.getTextOfLatestToast() != null }
        assertEquals(listOf("10002:10001:色情违规"), server.card.reports)
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun messageButtonOpensAPrivateChatThatSendsTheText() {
        val card = open(10002, guide = false)
        click(card, R.id.img_message)
        val chat = dialog(card, "sendmessageDialogFramgne")!!
        assertEquals("小鹿", chat.requireView().findViewById<TextView>(R.id.anchor_name).text.toString())

        chat.requireView().findViewById<EditText>(com.galmeto.module.chat.R.id.edit_content).setText("你好")
        clickIn(chat, com.galmeto.module.chat.R.id.tv_send)
        val messages = chat.requireView().findViewById<RecyclerView>(com.galmeto.module.chat.R.id.messageRv)
        // A sent text becomes the last row of the message list, and the input is emptied.
        assertEquals("你好", messages.getChildAt(messages.childCount - 1).findViewById<TextView>(com.galmeto.module.chat.R.id.tv_message_content).text.toString())
        assertEquals("", chat.requireView().findViewById<EditText>(com.galmeto.module.chat.R.id.edit_content).text.toString())

        // the screen rebuilt by a configuration change keeps one chat in the dialog
        screen.recreate()
        settle()
        // recreate replaces the activity, so the host and the dialog are looked up again. The
        // dialog must hold exactly one chat fragment after the rebuild.
        val host = screen.get().supportFragmentManager.fragments.filterIsInstance<MathchFriendFragment>().single()
        val restored = host.childFragmentManager.findFragmentByTag("sendmessageDialogFramgne")!!
        assertEquals(1, restored.childFragmentManager.fragments.filterIsInstance<com.galmeto.module.chat.chatfragment.PrivateChatFragment>().size)
    }
}
