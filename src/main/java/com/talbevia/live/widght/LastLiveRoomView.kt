/*
 * Shows the user's last room as text. On a tap it hands that room to checkEnterRoom on the view
 * model of whichever live tab page is resumed, so the usual entry flow (password prompt or server
 * check) runs there.
 */
package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.galmeto.base.BaseLazyLoadFragment
import com.galmeto.base.bean.LiveModel
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel

/** The live tab's "last room" bar: names the room the user was last in; a tap enters it. */
class LastLiveRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    /**
     * Only refreshLive reads this field; the click handler uses the room passed to bind.
     */
    private var liveModel: LiveModel? = null

    /** [fragmentManager] holds the live tab's pages: a tap enters the room as a row tap on the page on show does. */
    fun bind(liveModel: LiveModel, fragmentManager: FragmentManager) {
        this.liveModel = liveModel
        refreshLive()
        setOnClickListener {
            // Picks the first fragment in the manager that is a BaseLazyLoadFragment and is
            // resumed. If none is resumed, the tap does nothing.
            fragmentManager.fragments.firstOrNull { it is BaseLazyLoadFragment<*> && it.isResumed }
                ?.let { ViewModelProvider(it).get(HomeSubPageViewModel::class.java).checkEnterRoom(liveModel) }
        }
    }

    /** Shows the bound room again. */
    fun refreshLive() {
        // Before bind, or when the room has no host, the name reads "null".
        text = "上次观看：${liveModel?.host?.username}的直播间"
    }
}
