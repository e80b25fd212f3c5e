/*
 * Runs ViewerLiveRoomActivity in room 20001 against a backend signed in as user 10001. When
 * server.home.goOffAir ends the current live, the activity shows a LiverEndDialog whose adapter
 * lists other live rooms. Tests check that tapping one switches the room and closes the dialog,
 * that exit finishes the activity, that the dialog stays without unhandled errors when the server
 * is gone, and that a locked room plays only after its correct password. Each test destroys its
 * activity controller at the end.
 */
package com.galmeto.live.view

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.talbevia.backend.BackendServer
import com.talbevia.live.idleUntil
import com.talbevia.live.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import com.talbevia.live.startBackendSignedIn

@RunWith(RobolectricTestRunner::class)
class LiverEndDialogTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // A fresh backend per test, already signed in as user 10001 and stopped in tearDown.
        server = startBackendSignedIn(10001)
    }

    @After
    fun tearDown() = server.stop()

    /** A viewer in 小雨's room (20001). */
    private fun viewer() = Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, Intent()
        .putExtra("liveModel", LiveModel().apply { host.uid = "20001"; host.username = "小雨" } as Parcelable)
        .putExtra("entenModel", EntenModel().apply { pull_url = "${server.url}/live/stream/20001.flv" })).setup()

    /**
     * Looks the dialog up by tag each time, so after a second live ends it returns the newly shown
     * one.
     */
    private fun endDialog(viewer: ActivityController<ViewerLiveRoomActivity>): LiverEndDialog {
        idleUntil { viewer.get().supportFragmentManager.findFragmentByTag("LiverEndDialog") != null }
        return viewer.get().supportFragmentManager.findFragmentByTag("LiverEndDialog") as LiverEndDialog
    }

    /** Taps the [position]th anchor the live-ended dialog offers once it has them. */
    private fun pick(dialog: LiverEndDialog, position: Int) {
        // Rows exist only after data has arrived and the list has been laid out at a fixed 1080 by
        // 2000. The !! fails if the position is not laid out.
        idleUntil { dialog.adapter.data.isNotEmpty() }
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rcvRecommendAnchor).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 2000)
        }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aLiveThatEndsOffersTheOtherLiveRoomsATapOpensOneAndExitLeaves() {
        val viewer = viewer()
        server.home.goOffAir("20001")
        val dialog = endDialog(viewer)
        idleUntil { dialog.adapter.data.isNotEmpty() }
        // The ended room 20001 is not offered, and the other three come back in this order.
        assertEquals(listOf("20003", "20002", "20004"), dialog.adapter.data.map { it.host.uid })

        // Position 1 is room 20002.
        pick(dialog, 1)
        // ViewerLiveRoomActivity.roomId tracks the room now being played.
        idleUntil { ViewerLiveRoomActivity.roomId == "20002" }
        assertTrue(!dialog.isAdded)
        // The header switches to the new room's host.
        assertEquals("星河", viewer.get().findViewById<TextView>(R.id.tvHostName).text.toString())

        // Ending the second room shows the dialog again, and its exit button finishes the
        // activity.
        server.home.goOffAir("20002")
        endDialog(viewer).requireView().findViewById<View>(R.id.tvExit).performClick()
        assertTrue(viewer.get().isFinishing)
        viewer.destroy()
    }

    @Test
    fun theLiveEndedDialogStaysUpWhenItsListCannotBeHad() {
        val viewer = viewer()
        lateinit var dialog: LiverEndDialog
        // unhandledErrors collects any error left unhandled while the block runs, and the test
        // expects none.
        val errors = com.talbevia.live.unhandledErrors {
            server.stop() // ends the stream too
            dialog = endDialog(viewer)
        }
        assertEquals(emptyList<Throwable>(), errors)
        // With no list to load, the dialog stays shown.
        assertTrue(dialog.isAdded)
        viewer.destroy()
    }

    @Test
    fun aLockedRoomPickedAfterTheLiveEndsRefusesAWrongPasswordAndPlaysWithTheRightOne() {
        val viewer = viewer()
        server.home.goOffAir("20001")
        // The first pass enters the wrong password and the second the right one. Each pass picks
        // the room again from the still-shown end dialog.
        for (password in listOf("0000", "1234")) {
            pick(endDialog(viewer), 0) // 夜莺's room is locked
            // Idling lets the password dialog be added before it is looked up by tag.
            shadowOf(Looper.getMainLooper()).idle()
            val secret = viewer.get().supportFragmentManager.findFragmentByTag("SecretDialog") as SecretDialog
            secret.requireView().findViewById<EditText>(R.id.etSecretPwd).setText(password)
            secret.requireView().findViewById<View>(R.id.tvSecretSure).performClick()
            if (password == "0000") {
                idleUntil { ShadowToast.getTextOfLatestToast() == "密码错误" }
                // A wrong password leaves the viewer in room 20001.
                assertEquals("20001", ViewerLiveRoomActivity.roomId)
            }
        }
        // The right password moves the viewer to room 20003.
        idleUntil { ViewerLiveRoomActivity.roomId == "20003" }
        settle()
        assertEquals("夜莺", viewer.get().findViewById<TextView>(R.id.tvHostName).text.toString())
        assertNull(viewer.get().supportFragmentManager.findFragmentByTag("LiverEndDialog")) // its stream plays
        viewer.destroy()
    }
}
