package com.galmeto.live.view

import android.content.Intent
import android.os.Parcelable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.quararen.ut.AppCache
import com.talbevia.backend.BackendServer
import com.talbevia.live.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.talbevia.live.useHostConfig

@RunWith(RobolectricTestRunner::class)
class LiverEndDialogTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        AppCache.setApplication(RuntimeEnvironment.getApplication())
        server = BackendServer().start()
        useHostConfig(server)
        UserInfoManager.updateLoginModel(LoginModel().apply { uid = 10001 })
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aLiveThatEndsOffersTheOtherLiveRoomsATapOpensOneAndExitLeaves() {
        val room = LiveModel().apply { host.uid = "20001"; host.username = "小雨" }
        val stream = EntenModel().apply { pull_url = "${server.url}/live/stream/20001.flv" }
        val viewer = Robolectric.buildActivity(ViewerLiveRoomActivity::class.java,
            Intent().putExtra("liveModel", room as Parcelable).putExtra("entenModel", stream)).setup()
        fun endDialog(): LiverEndDialog {
            idleUntil { viewer.get().supportFragmentManager.findFragmentByTag("LiverEndDialog") != null }
            return viewer.get().supportFragmentManager.findFragmentByTag("LiverEndDialog") as LiverEndDialog
        }
        server.home.goOffAir("20001")
        val dialog = endDialog()
        idleUntil { dialog.adapter.data.isNotEmpty() }
        assertEquals(listOf("20003", "20002", "20004"), dialog.adapter.data.map { it.host.uid })

        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rcvRecommendAnchor).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 2000)
        }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { ViewerLiveRoomActivity.roomId == "20002" }
        assertTrue(!dialog.isAdded)
        assertEquals("星河", viewer.get().findViewById<TextView>(R.id.tvHostName).text.toString())

        server.home.goOffAir("20002")
        endDialog().requireView().findViewById<View>(R.id.tvExit).performClick()
        assertTrue(viewer.get().isFinishing)
        viewer.destroy()
    }
}
