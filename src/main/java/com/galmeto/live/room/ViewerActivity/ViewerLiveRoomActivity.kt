package com.galmeto.live.room.ViewerActivity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.live.R
import com.quararen.imageloader.ImageLoader
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * A viewer in a live room: the host's name and cover, and the room's stream in the live player.
 * Extras: liveModel (the room), entenModel (its pull address), fromType and ROOM_LIST (the list tapped).
 */
class ViewerLiveRoomActivity : SimpleBaseActivity() {
    lateinit var liveModel: LiveModel
    var fromType: String? = null
    var roomList: ArrayList<*>? = null
    private lateinit var player: TXLivePlayer

    override fun requestLayoutId(): Int = R.layout.activity_viewer_live_room

    override fun isToolBarEnable(): Boolean = false

    override fun setViewData(savedInstanceState: Bundle?) {
        liveModel = intent.getParcelableExtra("liveModel") ?: LiveModel()
        val entenModel = intent.getSerializableExtra("entenModel") as? EntenModel
        fromType = intent.getSerializableExtra("fromType") as? String
        roomList = intent.getSerializableExtra("ROOM_LIST") as? ArrayList<*>
        roomId = liveModel.host.uid
        findViewById<TextView>(R.id.tvHostName).text = liveModel.host.username
        ImageLoader.with(this).load(liveModel.cover).into(findViewById<ImageView>(R.id.ivCover))
        player = TXLivePlayer(this)
        player.setPlayerView(findViewById<TXCloudVideoView>(R.id.videoView))
        player.startPlay(entenModel?.pull_url, PLAY_TYPE_LIVE_FLV)
    }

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
