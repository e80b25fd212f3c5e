package com.galmeto.live.view

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.quararen.frame.mvvm.architecture.ReposityManager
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
import org.robolectric.Shadows.shadowOf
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
    fun endedRoomRecommendsTheOtherLiveRoomsAndATapPicksOne() {
        ViewerLiveRoomActivity.roomId = "20001"
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = LiverEndDialog()
        val picked = ArrayList<String>()
        dialog.callback = object : LiverEndDialog.OnCallback {
            override fun onExit() { picked += "exit" }
            override fun onAnchorSelected(model: LiveModel) { picked += model.host.uid }
        }
        dialog.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { dialog.adapter.data.isNotEmpty() }
        assertEquals(listOf("20003", "20002", "20004"), dialog.adapter.data.map { it.host.uid })

        dialog.requireView().findViewById<View>(R.id.tvExit).performClick()
        assertTrue(dialog.isAdded)
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rcvRecommendAnchor).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 2000)
        }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("exit", "20002"), picked)
        assertTrue(!dialog.isAdded)
    }
}
