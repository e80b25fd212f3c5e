/*
 * Exercises the moment feeds, the own-moments page, the routed moment list, the comment sheet and
 * the live badge against the shared test server. Most tests host a fragment in a plain activity
 * and poll until the DynamicAdapter holds the expected number of moments. Then they either read
 * those moments or lay the recycler out and click inside a bound row. Server state is read back
 * through server.moment to confirm that actions were stored.
 */
package com.quararen.moment.dynamic

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.ReplyBean
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentListFragment
import com.quararen.prouter.PRouter
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.talbevia.live.settle
import com.talbevia.live.idleUntil

@RunWith(RobolectricTestRunner::class)
class MomentFeedTest : MomentTestBase() {
    /**
     * Reads the feed's adapter as a DynamicAdapter; its data is the list of moments shown, in
     * order.
     */
    private fun rows(fragment: AbsDynamicFragment<*>) = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as DynamicAdapter

    @Test
    fun newListShowsTheServerPagesAndTopics() {
        val fragment = host(MomentListFragment.newInstance(MomentListFragment.NEW_TYPE))
        idleUntil { rows(fragment).data.size == 3 }
        // The new feed lists newest first: m3, m2, m1.
        assertEquals(listOf("m3", "m2", "m1"), rows(fragment).data.map { it.authid })
        val topics = fragment.requireView().findViewById<LinearLayout>(R.id.llTopicContainer)
        idleUntil { topics.childCount == 2 }
        assertEquals("户外", topics.getChildAt(0).findViewById<TextView>(R.id.tvContent).text)
    }

    @Test
    fun deletingAnOwnMomentRemovesItsRow() {
        val fragment = host(MyDynamicFragment())
        // The signed-in user's own page holds a single moment, m2, which the delete below removes
        // from the server.
        idleUntil { rows(fragment).data.size == 1 }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Without measure and layout the recycler binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.flMore).performClick()
        settle()
        // The more dialog is shown on the fragment's child manager. On an own moment it hides
        // report and offers delete.
        val more = fragment.childFragmentManager.fragments.filterIsInstance<MyDynamicMoreDialog>().single()
        assertEquals(View.GONE, more.requireView().findViewById<View>(R.id.tvReport).visibility)
        more.requireView().findViewById<TextView>(R.id.tvDelete).performClick()
        idleUntil { rows(fragment).data.isEmpty() }
        assertTrue(server.moment.moments.none { it["authid"].asString == "m2" })
    }

    @Test
    fun uploadProgressShowsInThePublishPanel() {
        val fragment = host(MyDynamicFragment())
        // 512 of 2048 bytes is 512 / 2048 = 25%, shown as the publish text.
        fragment.onProgress(512, 2048, false, "")
        settle()
        assertEquals("发布中…（25%)", fragment.requireView().findViewById<TextView>(R.id.tvProcess).text.toString())
        // An error hides the publish state view and puts the message after the upload-error
        // prefix.
        fragment.onError("网络错误")
        settle()
        assertEquals(android.view.View.GONE, fragment.requireView().findViewById<android.view.View>(R.id.publish_state).visibility)
        assertEquals("上传错误 网络错误", fragment.requireView().findViewById<TextView>(R.id.tvProcess).text.toString())
    }

    @Test
    fun momentListRouteOpensThePassedMomentsAndPagesOnAfterThem() {
        val moments = arrayListOf(moment("m3"), moment("m1"))
        // The route passes m3 and m1 with position 1. The screen keeps that order and pages on
        // after them, which adds m2 for three rows.
        PRouter.navigate(app, ARouter.getInstance().build("/Moment/momentList").withInt("position", 1)
            .withParcelableArrayList("momentList", moments))
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(MomentListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.adapter != null && (list.adapter as DynamicAdapter).data.size >= 3 }
        settle()
        assertEquals(listOf("m3", "m1", "m2"), (list.adapter as DynamicAdapter).data.map(MomentModel::authid))
    }

    @Test
    fun commentSheetPostsCommentsAndRepliesThatTheReopenedSheetLists() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // count starts at -1 and is set by the callback. Waiting for count >= 0 means the sheet
        // has loaded its comments and reported their number.
        fun open(): DynamicCommentDialog {
            var count = -1
            val dialog = DynamicCommentDialog.newInstance("m1", "1").apply { setCallback { _, n -> count = n } }
            dialog.show(activity.supportFragmentManager)
            idleUntil { count >= 0 }
            return dialog
        }
        val sheet = open().requireView()
        val rows = sheet.findViewById<RecyclerView>(R.id.rvComments)
        // Waits until the row count reaches rowsAfter. If a send adds no row and the count already
        // matches, the wait returns at once.
        fun send(text: String, rowsAfter: Int) {
            sheet.findViewById<EditText>(R.id.etComment).setText(text)
            sheet.findViewById<View>(R.id.tvCommentSend).performClick()
            idleUntil { rows.adapter!!.itemCount == rowsAfter }
        }
        // The sheet starts with one seeded comment, so a blank send leaves 1 row. The final server
        // count of 4 (1 seeded + 3 sent) shows that the blank was never stored.
        send(" ", 1)
        send("第一条", 2)
        send("第二条", 3)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        // Replying to row 0 turns the input hint into a reply to that comment's author, as the
        // hint assertion shows.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvReplay).performClick()
        assertEquals("回复 小鹿", sheet.findViewById<EditText>(R.id.etComment).hint.toString())
        send("谢谢", 4)
        assertEquals(4, server.moment.seed.comments.size)

        val items = (open().requireView().findViewById<RecyclerView>(R.id.rvComments).adapter as MultiTypeAdapter).items
        // On reopening, the seeded comment comes first with its reply right after it, then the two
        // top-level comments in the order they were sent.
        assertEquals(listOf("[微笑]好看", "谢谢", "第一条", "第二条"), items.map { (it as CommentBean).content })
        assertEquals("小鹿", (items[1] as ReplyBean).reply_nickname)
    }

    @Test
    fun replyToAReplyIsStoredAndShownInItsCommentsThread() {
        // Seeds c2 as a reply to c1 by copying c1 and changing its id, author, text and parent.
        server.moment.seed.comments.add(server.moment.seed.comments[0].deepCopy().apply {
            addProperty("id", "c2"); addProperty("nickname", "阿星"); addProperty("content", "谢谢"); addProperty("parent", "c1")
        })
        val dialog = DynamicCommentDialog.newInstance("m1", "1")
        dialog.show(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get().supportFragmentManager)
        idleUntil { dialog.view?.findViewById<RecyclerView>(R.id.rvComments)?.adapter?.itemCount == 2 }
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.rvComments)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tvReplay).performClick()
        val input = dialog.requireView().findViewById<EditText>(R.id.etComment)
        assertEquals("回复 阿星", input.hint.toString())
        input.setText("不客气")
        dialog.requireView().findViewById<View>(R.id.tvCommentSend).performClick()
        idleUntil { rows.adapter!!.itemCount == 3 }
        // Replying to the reply c2 stores the new comment under the thread root c1, not under c2.
        // Its row still names c2's author as the one replied to.
        assertEquals("c1", server.moment.seed.comments.last()["parent"].asString)
        val reply = (rows.adapter as MultiTypeAdapter).items[2] as ReplyBean
        assertEquals(listOf("不客气", "阿星"), listOf(reply.content, reply.reply_nickname))
    }

    @Test
    fun liveBadgeEntersTheAuthorsRoomAsTheRoomListsDo() {
        // Each copy of the first moment is inserted at index 0, so the feed now starts with the
        // copies for 20001, 20002 and 20003 ahead of the three seeded moments, six rows in all.
        for (uid in listOf("20003", "20002", "20001")) server.moment.moments.add(0, server.moment.moments[0].deepCopy().apply {
            addProperty("authid", "live$uid"); addProperty("uid", uid); addProperty("init_time", "1800000000")
        })
        val fragment = host(MomentListFragment.newInstance(MomentListFragment.NEW_TYPE))
        idleUntil { rows(fragment).data.size == 6 }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        fun tapLive(uid: String) {
            // The 5000-pixel height binds all six rows, so any uid's row can be found by its
            // adapter position.
            list.measure(0, 0); list.layout(0, 0, 1080, 5000)
            list.findViewHolderForAdapterPosition(rows(fragment).data.indexOfFirst { it.uid == uid })!!.itemView.findViewById<View>(R.id.llLiving).performClick()
        }
        val started = shadowOf(fragment.requireActivity())
        // The first pass enters a wrong password and waits for the error toast. The second enters
        // the correct one, which lets the room start.
        for (password in listOf("0000", "1234")) {
            tapLive("20003") // 夜莺's room is locked
            idleUntil { fragment.supportFM.findFragmentByTag("SecretDialog") != null }
            val secret = fragment.supportFM.findFragmentByTag("SecretDialog") as SecretDialog
            secret.requireView().findViewById<EditText>(com.talbevia.live.R.id.etSecretPwd).setText(password)
            secret.requireView().findViewById<View>(com.talbevia.live.R.id.tvSecretSure).performClick()
            if (password == "0000") idleUntil { ShadowToast.getTextOfLatestToast() == "密码错误" }
        }
        var intent: android.content.Intent? = null
        // also keeps the intent that was taken, because nextStartedActivity removes it from the
        // queue.
        idleUntil { started.nextStartedActivity?.also { intent = it } != null }
        // Building the room activity is what sets the static roomId checked next.
        Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, intent).setup()
        assertEquals("20003", ViewerLiveRoomActivity.roomId)
        tapLive("20002") // 星河's room turns user 10002 away
        idleUntil { fragment.supportFM.findFragmentByTag("CommonTipDialog") != null }
        tapLive("20001")
        idleUntil { started.nextStartedActivity?.also { intent = it } != null }
        // An open room starts the viewer with a liveModel extra whose host is the tapped author.
        assertEquals("20001", (intent!!.getParcelableExtra<LiveModel>("liveModel"))!!.host.uid)
    }
}
