// Stand-in for the hapi video player library (com.hapi.player): a player in a list row; starting it
// makes it the list's current player.
package com.hapi.player.video.list

import android.content.Context
import android.util.AttributeSet
import com.hapi.player.video.HappyVideoPlayer

class LifeCircleListVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HappyVideoPlayer(context, attrs) {

    override fun startPlay() {
        ListEngineManager.makeCurrent(this)
        super.startPlay()
    }
}
