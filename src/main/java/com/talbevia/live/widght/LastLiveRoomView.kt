package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.galmeto.base.bean.LiveModel

/** The live tab's "last room" bar: names the room the user was last in. */
class LastLiveRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var liveModel: LiveModel? = null

    fun bind(liveModel: LiveModel, fragmentManager: FragmentManager) {
        this.liveModel = liveModel
        refreshLive()
    }

    /** Shows the bound room again. */
    fun refreshLive() {
        text = "上次观看：${liveModel?.host?.username}的直播间"
    }
}
