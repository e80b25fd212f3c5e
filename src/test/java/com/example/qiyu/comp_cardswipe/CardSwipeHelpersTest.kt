/*
 * Robolectric tests for the card-swipe helpers: the alarm dialog, the friend card's pair bar, the
 * shake listener, the stacked card layout with its swipe callback, the per-uid notes and state
 * store, and the chat rows. Each test builds the real class and drives it through ordinary Android
 * calls, idling the main looper where a fragment transaction must run first.
 */
package com.example.qiyu.comp_cardswipe

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout
import com.example.qiyu.comp_cardswipe.adapter.SendMessageAdapter
import com.example.qiyu.comp_cardswipe.bean.BlankListBean
import com.example.qiyu.comp_cardswipe.bean.SendMessageBean
import com.example.qiyu.comp_cardswipe.bean.NowStateBean
import com.example.qiyu.comp_cardswipe.dao.OnSwipeListener
import com.example.qiyu.comp_cardswipe.daoimp.CardBlankPresenter
import com.example.qiyu.comp_cardswipe.dao.ShakeListener
import com.example.qiyu.comp_cardswipe.daoimp.CardItemTouchHelperCallback
import com.example.qiyu.comp_cardswipe.manager.CardLayoutManager
import com.example.qiyu.comp_cardswipe.dialog.AlarmFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class CardSwipeHelpersTest {

    @Test
    fun alarmShowsItsTextAndReportsConfirmAsTwo() {
        // setup() takes the activity to resumed, so a fragment can be shown in it.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picked = mutableListOf<Int>()
        val alarm = AlarmFragment().apply {
            // The text is set before show; the test then expects it in tv_alarmcontent once the
            // view exists.
            updateContent("剩余次数已用完")
            clickItem = object : AlarmFragment.ClickItem {
                override fun onItemSelected(position: Int) { picked += position }
            }
        }
        alarm.show(activity.supportFragmentManager, "alarm")
        // show commits asynchronously, so idling the main looper runs the transaction before
        // requireView.
        shadowOf(Looper.getMainLooper()).idle()

        val root = alarm.requireView()
        assertEquals("剩余次数已用完", root.findViewById<TextView>(R.id.tv_alarmcontent).text.toString())
        root.findViewById<TextView>(R.id.tv_timeout_sure).performClick()
        // Lets the dismiss started by the click finish before the fragment manager is checked.
        shadowOf(Looper.getMainLooper()).idle()

        // The confirm button must report position 2 exactly once, and the fragment must then be
        // gone from the manager.
        assertEquals(listOf(2), picked)
        assertNull(activity.supportFragmentManager.findFragmentByTag("alarm"))
    }

    @Test
    fun aZeroPairBudgetLeavesTheCardsBarEmpty() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // These shared values are set before the adapter binds, because the assertion expects the
        // bar to follow them. With no pairs at all, the progress is 0.
        com.galmeto.base.env.ConstantCacha.theMaxPair_Count = 0
        com.galmeto.base.env.ConstantCacha.theRemainPairCount = 0
        try {
            val card = com.galmeto.base.bean.MomentModel().apply { pic_path = arrayListOf("x"); nickname = "小鹿" }
            // measure and layout are run by hand, since a RecyclerView creates its child views
            // only during layout.
            val list = RecyclerView(activity).apply {
                layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
                adapter = com.example.qiyu.comp_cardswipe.adapter.FriendAdapter(mutableListOf(card))
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 2000)
            }
            assertEquals(0, list.getChildAt(0).findViewById<android.widget.SeekBar>(R.id.seekbar).progress)
        } finally {
            // Runs whether or not the assertion passes.
            com.galmeto.base.env.ConstantCacha.theMaxPair_Count = 0
        }
    }

    @Test
    fun shakeFiresOnlyOnAFastChange() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val shadow = shadowOf(manager)
        // An accelerometer is added before the listener is built, because the test expects
        // construction alone to register the listener.
        shadow.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        var shakes = 0
        val listener = ShakeListener(context)
        listener.setOnShakeListener { shakes++ }
        assertEquals(true, shadow.hasListener(listener))

        fun send(x: Float) = shadow.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setValues(floatArrayOf(x, 0f, 0f))
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).build()
        )
        send(0f)          // first reading: the interval since 0 is huge, so no shake
        // The sleeps put real time between readings. The test expects the outcome to depend on the
        // interval as well as on the size of the change.
        Thread.sleep(200)
        send(1f)          // a small change
        assertEquals(0, shakes)
        Thread.sleep(200)
        // A jump from 1 to 200 on one axis, about 200 ms after the last reading, must count as
        // exactly one shake.
        send(200f)        // a big change within ~200 ms
        assertEquals(1, shakes)

        // unregister removes the listener from the sensor manager, which the last assertion
        // checks.
        listener.unregister()
        assertFalse(shadow.hasListener(listener))
    }

    @Test
    fun cardsStackWithTheFirstOnTopAndASwipeRemovesIt() {
        val context = RuntimeEnvironment.getApplication()
        val items = mutableListOf("a", "b", "c", "d")
        // A minimal adapter whose rows are 500 by 800 views, each tagged with its item, so the
        // test can tell the cards apart.
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(500, 800) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { holder.itemView.tag = items[position] }
            override fun getItemCount() = items.size
        }
        val swiped = mutableListOf<Pair<String, Int>>()
        var allSwiped = false
        // The callback gets the same list the adapter reads, and the test expects it to remove
        // swiped items from that list.
        val callback = CardItemTouchHelperCallback(adapter, items, object : OnSwipeListener<String> {
            override fun onSwiped(holder: RecyclerView.ViewHolder, o: String, direction: Int) { swiped += o to direction }
            override fun onSwiping(holder: RecyclerView.ViewHolder, ratio: Float, direction: Int) {}
            override fun onAllSwiped() { allSwiped = true }
        })
        val recycler = RecyclerView(context)
        recycler.layoutManager = CardLayoutManager(recycler, ItemTouchHelper(callback))
        recycler.adapter = adapter
        fun layout() {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1000, 1500)
        }
        layout()

        // Four items give three children: at most three cards are laid out at once.
        assertEquals(3, recycler.childCount)
        // The first item is the last child, drawn last and therefore on top.
        val top = recycler.getChildAt(2)
        assertEquals("a", top.tag)
        // The bottom card of the three is scaled to 0.7.
        assertEquals(0.7f, recycler.getChildAt(0).scaleX, 0.001f)
        // The top card may be swiped left or right but not dragged.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT),
            callback.getMovementFlags(recycler, recycler.getChildViewHolder(top)))

        // onSwiped is called directly rather than through a touch gesture.
        callback.onSwiped(recycler.getChildViewHolder(top), ItemTouchHelper.RIGHT)
        // The listener gets the callback's own direction codes, not the flags passed in: a right
        // swipe arrives as 4, and below a left swipe arrives as 1.
        assertEquals(listOf("a" to 4), swiped)
        assertEquals(listOf("b", "c", "d"), items)
        // onAllSwiped waits until the list is empty.
        assertFalse(allSwiped)
        repeat(3) {
            // Lays out again so the new top card is a child before it is swiped.
            layout()
            callback.onSwiped(recycler.getChildViewHolder(recycler.getChildAt(recycler.childCount - 1)), ItemTouchHelper.LEFT)
        }
        assertEquals(listOf("a" to 4, "b" to 1, "c" to 1, "d" to 1), swiped)
        // allSwiped is only true once the fourth swipe has emptied the list.
        assertEquals(true, allSwiped)
    }

    @Test
    fun notesAndStateAreKeptPerUid() {
        val context = RuntimeEnvironment.getApplication()
        // Everything is keyed by the uid "7"; "8" is never written.
        CardBlankPresenter.saveBlank(context, BlankListBean("n1"), "7")
        CardBlankPresenter.saveBlank(context, BlankListBean("n2"), "7")
        CardBlankPresenter.saveBlank(context, BlankListBean("n1"), "7")
        CardBlankPresenter.removeBlank(context, BlankListBean("n1"), "7")
        // Saving "n1" twice keeps two entries, and one remove drops the earlier one, leaving n2
        // before n1.
        assertEquals(listOf("n2", "n1"), CardBlankPresenter.getBlankList(context, "7").map { it.uid })
        // A uid with nothing saved gives null, not an empty list.
        assertNull(CardBlankPresenter.getBlankList(context, "8"))

        // A uid has no state until saveState runs for it.
        assertNull(CardBlankPresenter.getState(context, "7"))
        CardBlankPresenter.saveState(context, "7", NowStateBean("busy", "12:00"))
        assertEquals("busy", CardBlankPresenter.getState(context, "7").state)
    }

    @Test
    fun chatRowsBindByTheirType() {
        val context = RuntimeEnvironment.getApplication()
        // The top row carries only a time; its two text arguments are null.
        val top = SendMessageBean(SendMessageAdapter.TYPE_TOP, null, null).apply { sendTimt = "今天 10:00" }
        val rows = listOf(top, SendMessageBean(1, "你好吗", ""), SendMessageBean(2, "很好", ""))
        val adapter = SendMessageAdapter(rows, context)
        val parent = FrameLayout(context)
        // Holders are created and bound straight from the adapter, with no RecyclerView laying
        // them out.
        val texts = rows.indices.map { i ->
            val holder = adapter.createViewHolder(parent, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            // The view read depends on the row: the time for the top row, the left text for type 1
            // and the right text for type 2.
            holder.getView<TextView>(listOf(R.id.tv_sendtime, R.id.tv_leftmessage, R.id.tv_rightmessage)[i]).text.toString()
        }
        assertEquals(listOf("今天 10:00", "你好吗", "很好"), texts)
    }
}
