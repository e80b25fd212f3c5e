/*
 * Renders a single comment or reply row through the real MultiTypeAdapter binders and checks what
 * the row shows and what its taps do. row builds a sized RecyclerView in a fresh activity so the
 * first child exists at once. The comment test follows each like tap through to the comment stored
 * by the test backend.
 */
package com.quararen.moment.dynamic.adapter

import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.ReplyBean
import com.quararen.moment.R
import com.quararen.moment.dynamic.MomentTestBase
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.talbevia.live.idleUntil

@RunWith(RobolectricTestRunner::class)
class CommentAdaptersTest : MomentTestBase() {
    /**
     * setUp registers the binder under test. The list is measured and laid out by hand at 480 by
     * 800 so the adapter binds its first row right away; without that the RecyclerView would have
     * no children to return.
     */
    private fun row(vararg items: Any, setUp: MultiTypeAdapter.() -> Unit): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(FrameLayout(activity).apply { addView(list, 480, 800) })
        list.adapter = MultiTypeAdapter(items.toList()).apply(setUp)
        list.measure(480, 800)
        list.layout(0, 0, 480, 800)
        return list.getChildAt(0)
    }

    /**
     * Reads like_num as the backend stores it for its first seeded comment; the likes sent for c1
     * are expected to land there.
     */
    private fun serverLikes() = server.moment.seed.comments[0]["like_num"].asString

    @Test
    fun commentShowsEmotionsAndItsLikeReachesTheServer() {
        // The bracketed code at the start of content is an emotion, and is_lord set to 1 is what
        // makes tvOwner visible.
        val comment = CommentBean().apply { id = "c1"; content = "[微笑]好看"; like_num = "0"; is_lord = "1" }
        val row = row(comment) { register(CommentBean::class.java, ParentCommentAdapter()) }
        val content = row.findViewById<TextView>(R.id.tvContent).text as Spanned
        // The bracketed emotion code becomes exactly one ImageSpan in the text.
        assertEquals(1, content.getSpans(0, content.length, ImageSpan::class.java).size)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tvOwner).visibility)
        val like = row.findViewById<TextView>(R.id.tvLikeNum)
        like.performClick()
        // The count on screen changes at once, before the server answers.
        assertEquals("1", like.text.toString())
        // The like request is asynchronous, so the test polls until the server's stored count
        // matches.
        idleUntil { serverLikes() == "1" }
        like.performClick()
        // Unliking from 1 back to 0 shows an empty label instead of "0".
        assertEquals("", like.text.toString())
        idleUntil { serverLikes() == "0" }
    }

    @Test
    fun replyShowsWhomItAnswersAndReportsItsTaps() {
        val reply = ReplyBean().apply { id = "c1"; content = "谢谢"; reply_nickname = "小鹿" }
        val taps = ArrayList<String>()
        val row = row(reply) {
            register(ReplyBean::class.java, ReplayCommentAdapter().apply {
                replyListener = object : ReplayCommentAdapter.OnClickReply {
                    override fun onItemClick(position: Int) { taps.add("click $position") }
                    override fun onItemLongClick(position: Int) { taps.add("long $position") }
                }
            })
        }
        // The nickname of the person being answered appears in its own view.
        assertEquals("小鹿", row.findViewById<TextView>(R.id.tvReplyName).text.toString())
        row.findViewById<View>(R.id.tvReplay).performClick()
        row.performLongClick()
        // Both taps report adapter position 0, the only row: the click on tvReplay and the long
        // click on the whole row go through the same listener.
        assertEquals(listOf("click 0", "long 0"), taps)
    }
}
