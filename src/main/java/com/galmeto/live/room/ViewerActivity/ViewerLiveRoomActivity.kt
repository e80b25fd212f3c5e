package com.galmeto.live.room.ViewerActivity

import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.live.R
import com.galmeto.live.view.LiverEndDialog
import com.quararen.imageloader.ImageLoader
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayer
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
    private lateinit var player: TXLivePlayer
    private val enterRoomVm by lazy {
        ViewModelProviders.of(this).get(EnterRoomVm::class.java).apply {
            entenModelLiveData.observe(this@ViewerLiveRoomActivity, Observer {
                intent.putExtra("liveModel", it!!.liveModel as Parcelable).putExtra("entenModel", it.entenModel)
                setViewData(null)
            })
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_viewer_live_room

    override fun isToolBarEnable(): Boolean = false

    override fun setViewData(savedInstanceState: Bundle?) {
        liveModel = intent.getParcelableExtra("liveModel") ?: LiveModel()
        val entenModel = intent.getSerializableExtra("entenModel") as? EntenModel
        fromType = intent.getSerializableExtra("fromType") as? String
        roomList = intent.getSerializableExtra("ROOM_LIST") as? ArrayList<*>
        roomId = liveModel.host.uid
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
                LiverEndDialog().also { it.callback = this@ViewerLiveRoomActivity }.show(supportFM)
            }

            override fun onNetStatus(status: Bundle?) {}
        })
        player.startPlay(entenModel?.pull_url, PLAY_TYPE_LIVE_FLV)
    }

    override fun onExit() = finish()

    override fun onAnchorSelected(model: LiveModel) = enterRoomVm.startEnterRoom(model.host.uid.toInt())

    override fun onDestroy() {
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
