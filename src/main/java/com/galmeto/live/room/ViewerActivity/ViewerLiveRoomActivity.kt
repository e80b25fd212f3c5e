/*
 * Sets up the viewer screen from its launch intent and plays the room's stream. setViewData can
 * run again on the same activity: another room's extras are written into the intent and then read
 * back. When the live ends, the player listener opens LiverEndDialog. A pick there goes through
 * HomeSubPageViewModel's entry check and, when entry is allowed, back into setViewData. roomId is
 * a companion field shared by the whole process.
 */
package com.galmeto.live.room.ViewerActivity

import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.live.R
import com.galmeto.live.view.LiverEndDialog
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.imageloader.ImageLoader
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayer
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * A viewer in a live room: the host's name and cover, and the room's stream in the live player.
 * Extras: liveModel (the room), entenModel (its pull address), fromType and ROOM_LIST (the list tapped).
 * The room is kept as the live tab's last room; when its live ends, LiverEndDialog offers the others.
 */
class ViewerLiveRoomActivity : SimpleBaseActivity(), LiverEndDialog.OnCallback {
    lateinit var liveModel: LiveModel
    var fromType: String? = null
    var roomList: ArrayList<*>? = null
    /**
     * A new player is made on each setViewData run. The field is lateinit, so onDestroy checks
     * that it was set.
     */
    private lateinit var player: TXLivePlayer
    /** A pick in LiverEndDialog is entered as a row tap on the live tab's pages is: a secret room asks its password, a banned user is told. */
    private val enterRoomVm by lazy {
        // Lazy, so the view model and its three observers exist only from the first pick in
        // LiverEndDialog. They are bound to this activity's lifecycle.
        ViewModelProvider(this, ViewModelFactory(application, null)).get(HomeSubPageViewModel::class.java).apply {
            enterRoomData.observe(this@ViewerLiveRoomActivity, Observer {
                (supportFM.findFragmentByTag("LiverEndDialog") as? DialogFragment)?.dismiss()
                // Writing the new room into the intent and calling setViewData again reloads the
                // screen in place, as a fresh start with no saved state.
                intent.putExtra("liveModel", it!!.liveModel as Parcelable).putExtra("entenModel", it.enterModel)
                setViewData(null)
            })
            // The password typed is passed with the room to enterSecretRoom.
            secretRoomData.observe(this@ViewerLiveRoomActivity, Observer { room ->
                SecretDialog.ask(supportFM) { enterSecretRoom(room!!, it) }
            })
            prohibitEnterData.observe(this@ViewerLiveRoomActivity, Observer {
                CommonTipDialog.showProhibitGoing(this@ViewerLiveRoomActivity, supportFM)
            })
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_viewer_live_room

    override fun isToolBarEnable(): Boolean = false

    override fun setViewData(savedInstanceState: Bundle?) {
        // A missing room extra falls back to a default LiveModel instead of failing here.
        liveModel = intent.getParcelableExtra("liveModel") ?: LiveModel()
        val entenModel = intent.getSerializableExtra("entenModel") as? EntenModel
        fromType = intent.getSerializableExtra("fromType") as? String
        roomList = intent.getSerializableExtra("ROOM_LIST") as? ArrayList<*>
        // The value is never reset in onDestroy, so it holds the last room opened even after this
        // screen is gone.
        roomId = liveModel.host.uid
        // The room is stored as JSON under the key "room" in the lastliveRoome preferences and
        // overwritten by each room entered.
        SpUtil.getInstance("lastliveRoome").putString("room", JsonUtil.toJson(liveModel))
        findViewById<TextView>(R.id.tvHostName).text = liveModel.host.username
        ImageLoader.with(this).load(liveModel.cover).into(findViewById<ImageView>(R.id.ivCover))
        player = TXLivePlayer(this)
        player.setPlayerView(findViewById<TXCloudVideoView>(R.id.videoView))
        player.setPlayListener(object : ITXLivePlayListener {
            // Play end (2006) and the disconnect (-2301) end the live, as the hot list treats them.
            override fun onPlayEvent(event: Int, param: Bundle?) {
                if (event != 2006 && event != -2301) return
                player.stopPlay(true)
                showEndDialog()
            }

            override fun onNetStatus(status: Bundle?) {}
        })
        player.startPlay(entenModel?.pull_url, PLAY_TYPE_LIVE_FLV)
    }

    override fun onExit() = finish()

    // A pick closes the dialog: a new one stays under the entry until the room opens, as the list stays under a row tap.
    override fun onAnchorSelected(model: LiveModel) {
        showEndDialog()
        // The outcome arrives through enterRoomVm's LiveData: entry, a password prompt or a ban
        // notice.
        enterRoomVm.checkEnterRoom(model)
    }

    /**
     * Each call makes a new dialog with this activity as its callback.
     */
    private fun showEndDialog() = LiverEndDialog().also { it.callback = this }.show(supportFM)

    override fun onDestroy() {
        // The player exists only once setViewData has run.
        if (::player.isInitialized) player.stopPlay(true)
        super.onDestroy()
    }

    companion object {
        private const val PLAY_TYPE_LIVE_FLV = 1

        /** The room (its host's uid) the viewer is in. */
        @JvmStatic
        var roomId: String = ""
    }
}
