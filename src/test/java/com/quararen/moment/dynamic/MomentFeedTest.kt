package com.quararen.moment.dynamic

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.MomentModel
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentListFragment
import com.quararen.prouter.PRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MomentFeedTest : MomentTestBase() {
    private fun rows(fragment: AbsDynamicFragment<*>) = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as DynamicAdapter

    @Test
    fun newListShowsTheServerPagesAndTopics() {
        val fragment = host(MomentListFragment.newInstance(MomentListFragment.NEW_TYPE))
        idleUntil { rows(fragment).data.size == 3 }
        assertEquals(listOf("m3", "m2", "m1"), rows(fragment).data.map { it.authid })
        val topics = fragment.requireView().findViewById<LinearLayout>(R.id.llTopicContainer)
        idleUntil { topics.childCount == 2 }
        assertEquals("户外", topics.getChildAt(0).findViewById<TextView>(R.id.tvContent).text)
    }

    @Test
    fun deletingAnOwnMomentRemovesItsRow() {
        val fragment = host(MyDynamicFragment())
        idleUntil { rows(fragment).data.size == 1 }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.flMore).performClick()
        settle()
        val more = fragment.childFragmentManager.fragments.filterIsInstance<MyDynamicMoreDialog>().single()
        more.requireView().findViewById<TextView>(R.id.tvDelete).performClick()
        idleUntil { rows(fragment).data.isEmpty() }
        assertTrue(server.moment.moments.none { it["authid"].asString == "m2" })
    }

    @Test
    fun uploadProgressShowsInThePublishPanel() {
        val fragment = host(MyDynamicFragment())
        fragment.onProgress(512, 2048, false, "")
        settle()
        assertEquals("发布中…（25%)", fragment.requireView().findViewById<TextView>(R.id.tvProcess).text.toString())
        fragment.onError("网络错误")
        settle()
        assertEquals(android.view.View.GONE, fragment.requireView().findViewById<android.view.View>(R.id.publish_state).visibility)
        assertEquals("上传错误 网络错误", fragment.requireView().findViewById<TextView>(R.id.tvProcess).text.toString())
    }

    @Test
    fun momentListRouteOpensThePassedMomentsAndPagesOnAfterThem() {
        val moments = arrayListOf(moment("m3"), moment("m1"))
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
    fun commentSheetListsTheMomentsComments() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        var count = -1
        val dialog = DynamicCommentDialog.newInstance("m1", "1").apply { setCallback { _, n -> count = n } }
        dialog.show(activity.supportFragmentManager)
        idleUntil { count >= 0 }
        assertEquals(1, count)
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.rvComments)
        assertEquals(1, rows.adapter!!.itemCount)
    }
}
