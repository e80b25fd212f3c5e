/*
 * Abstract base fragment for a feed of MomentModel items shown in a RecyclerView. Scrolling drives
 * video auto-play, and after a long enough scroll the authid values of the fully visible items go
 * to the view model. observeLiveData links the view models to the list: room entry opens the live
 * room screen, fetched pages go to the refresh helper, removed moments leave the adapter with
 * their playing video released, and followed items get their follow flag set. observeLiveData must
 * run before any item click, because the adapter's click callback uses enterRoomVm.
 */
package com.quararen.moment.dynamic

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hapi.player.engine.EngineType
import com.hapi.player.video.list.LifeCircleListVideoPlayer
import com.hapi.player.video.list.ListEngineManager
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.refresh.SmartRefreshHelper
import java.util.ArrayList
import kotlin.math.abs

abstract class AbsDynamicFragment<T : DynamicVm> : BaseFragment<T>() {
    var scrollDistance = 0
    var displayMode = 0

    fun resetDisplayMode(displayMode: Int){
        this.displayMode = displayMode
    }

    private lateinit var enterRoomVm: EnterRoomVm
    var refreshCallback : (() -> Unit)? = null
    private val outGiftAniHelper : OutGiftAniHelper by lazy {
        OutGiftAniHelper(requireActivity().findViewById<View>(android.R.id.content) as ViewGroup)
    }
    var authIds = ""
    val separator = ','

    abstract var smartRefreshHelper : SmartRefreshHelper<MomentModel>

    abstract val bigGiftContainer : ViewGroup

    abstract val mRecyclerView : RecyclerView

    protected val layoutManager :LinearLayoutManager by lazy { LinearLayoutManager(context) }

    /**
     * The initializer runs at construction, so ListEngineManager.init is called again for every
     * subclass instance that is created.
     */
    init {
        ListEngineManager.init(
            AppCache.getContext(),
            EngineType.IJK_PLAYER, true, true, true
        )
    }

    /**
     * Built on first access, so the displayMode read here is frozen then. Call resetDisplayMode
     * before the adapter is first used. The click callback needs enterRoomVm, which is set in
     * observeLiveData.
     */
    protected val adapter : BaseQuickAdapter<MomentModel, *> by lazy {
        createAdapter(requireContext(), this, {
            enterRoomVm.startEnterRoom(it.uid.toInt())
        }, viewModel, layoutManager, childFragmentManager, outGiftAniHelper,
            false, displayMode
        )
    }

    override fun initView(rootView: View?) {
        lifecycle.addObserver(outGiftAniHelper)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Each listener has its own tool: every scroll event resets it and each idle state
            // asks it to play within the list.
            var autoPlayTool = AutoPlayTool(60,1)
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayTool.play(recyclerView)

                    // Only report the visible items after scrolling more than a third of the list height
                    if (scrollDistance > this@AbsDynamicFragment.mRecyclerView.height.div(3)){
                        collectAuthIds(layoutManager?.findFirstCompletelyVisibleItemPosition(), layoutManager?.findLastCompletelyVisibleItemPosition())
                    }
                    // Cleared on every idle state, whether or not a report was sent, so each
                    // gesture is measured from zero.
                    scrollDistance = 0
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                autoPlayTool.reset()
                // The absolute value lets up and down movement add to the same total, so scrolling
                // back and forth still counts.
                scrollDistance += abs(dy)
            }
        })
    }

    /**
     * Joins the authid of each item in the inclusive position range, with a comma after each one,
     * then sends the result without the trailing separators. For positions 2 to 4 with authids a,
     * b and c the field holds "a,b,c," and "a,b,c" is sent. If either position is null, an empty
     * string is still sent.
     */
    private fun collectAuthIds(firstCompletelyVisibleItemPosition: Int?, lastCompletelyVisibleItemPosition: Int?) {
        authIds = ""
        if (firstCompletelyVisibleItemPosition != null && lastCompletelyVisibleItemPosition != null) {
            var i = firstCompletelyVisibleItemPosition
            while (i <= lastCompletelyVisibleItemPosition){
                adapter.getItem(i)?.run {
                    authIds += authid + ","
                }
                i++
            }
        }
        viewModel.fetchByAuthIds(authIds.trimEnd(separator))
    }


    override fun observeLiveData() {
        enterRoomVm = ViewModelProviders.of(this).get(EnterRoomVm::class.java)
        enterRoomVm.supportFM = supportFM
        // Only non-null results navigate. The live and room models are passed on, along with an
        // empty ROOM_LIST.
        enterRoomVm.entenModelLiveData.observe(this, Observer {
            it?.apply {
                val ROOM_LIST =  ArrayList<Any>()
                ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel", liveModel)
                    .withSerializable("entenModel", entenModel)
                    .withSerializable("ROOM_LIST", ROOM_LIST)
                    .let { PRouter.navigate(context, it, null) }
            }
        })

        viewModel.apply {
            lastIdLiveData.observe(this@AbsDynamicFragment, Observer {
                // The callback runs whenever a result arrives during a refresh, before the data is
                // applied, whether or not the fetch succeeded.
                if (smartRefreshHelper.isRefreshing) {
                    refreshCallback?.invoke()
                }

                it?.apply {
                    // A last_id of "-1" turns off further loading. A null result is reported to
                    // the helper as an error.
                    smartRefreshHelper.onFetchDataFinish(list, last_id != "-1")
                }?: smartRefreshHelper.onFetchDataError()
            })

            removedMomentLiveData.observe(this@AbsDynamicFragment, Observer {

                var model  : MomentModel? = null
                var player : LifeCircleListVideoPlayer? = null
                var index = -1
                // Every item is scanned. If authids repeat, the last match wins.
                adapter.data.forEachIndexed { i, momentModel ->
                    if (momentModel.authid == it?.authid) {
                        model = momentModel
                        index = i
                    }
                }

                if (model != null) {
                    // findViewByPosition only returns a view for a row that is laid out, so a
                    // video is released only when the removed row is on screen and playing.
                    val itemView = mRecyclerView.layoutManager?.findViewByPosition(index)
                    itemView?.let { player = it.findViewById(R.id.mVideoPlayer) }

                    player?.run {
                        if (this.isPlaying()) {
                            this.releasePlayer()
                        }
                    }

                    adapter.remove(index)
                }
            })

            followLiveData.observe(this@AbsDynamicFragment, Observer {
                // The value is an adapter position, and a null value throws.
                adapter.getItem(it!!)?.isIsfollow = true
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
