/*
 * Shows the "jy" room list through BaseHomeSubPage. It keeps its own adapter so currentLiveModel
 * can read the rows that adapter holds.
 */
package com.talbevia.live.activity.main.homepage.pages

import com.galmeto.base.bean.LiveModel
import com.talbevia.live.activity.main.homepage.adapter.MkfRoomAdapter

/** The make-friends rooms ("jy"); its first room is the one friends are invited to. */
class MkfRoomFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    private val roomAdapter = MkfRoomAdapter()

    init {
        // Set at construction, so the tag is in place as soon as the fragment exists.
        pageTag = "jy"
    }

    override fun createAdapter() = roomAdapter

    /**
     * Null while the adapter has no rows.
     */
    fun currentLiveModel(): LiveModel? = roomAdapter.data.firstOrNull()
}
