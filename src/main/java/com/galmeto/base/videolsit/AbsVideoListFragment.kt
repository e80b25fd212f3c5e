/*
 * Builds a list of videos that pages one screen per row. A PagerSnapHelper settles one row per
 * screen. When scrolling stops, the first fully visible row gets the shared player from the
 * adapter, and then the subclass's onSelectsStartPlay runs. Loading and the empty view go through
 * SmartRefreshHelper, which calls getData with the page to load. The player observes this
 * fragment's lifecycle.
 */
package com.galmeto.base.videolsit

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.BaseFragment
import com.galmeto.base.R
import com.galmeto.base.bean.IsmallVideoPlayAble
import com.galmeto.base.refresh.SmartRefreshHelper
import com.hapi.player.video.list.LifeCircleListVideoPlayer
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A list of short videos one screen each: one player moves into the row that settles on screen.
 * Subclasses give the adapter and load the pages ([getData]); [onSelectsStartPlay] runs when a row settles.
 */
abstract class AbsVideoListFragment<T : IsmallVideoPlayAble> : BaseFragment<BaseViewModel>() {
    var smartRefreshHelper: SmartRefreshHelper<T>? = null
    /**
     * Lazy, so it is made only once the fragment has a context; all rows share this one player.
     */
    val mVideoPlayer: LifeCircleListVideoPlayer by lazy { LifeCircleListVideoPlayer(requireContext()) }
    /**
     * Looked up on each access, so it works only while the fragment's view exists.
     */
    val recyContent: View get() = requireView().findViewById(R.id.recyContent)
    private val recyclerView: RecyclerView get() = requireView().findViewById(R.id.rvVideoList)
    private val pageLayoutManager by lazy { LinearLayoutManager(context) }

    abstract val mCommonVideoAdapter: CommonVideoAdapter<T>

    abstract fun onSelectsStartPlay()

    abstract fun getStartPosition(): Int

    abstract fun initAdapter()

    abstract fun getData(page: Int)

    override fun requestLayoutId() = R.layout.fragment_video_list

    override fun initView(rootView: View?) {
        // Registering the player here ties its lifecycle callbacks to the fragment.
        lifecycle.addObserver(mVideoPlayer)
        recyclerView.layoutManager = pageLayoutManager
        // Snapping makes each fling settle on one whole row, so
        // findFirstCompletelyVisibleItemPosition names the row on screen.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.adapter = mCommonVideoAdapter
        initAdapter()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only the idle state selects, so a row is picked once per settle rather than on
                // every scroll frame; a -1 position is dropped in select.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) select(pageLayoutManager.findFirstCompletelyVisibleItemPosition())
            }
        })
        smartRefreshHelper = SmartRefreshHelper(mCommonVideoAdapter, recyclerView, requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            requireView().findViewById(R.id.emptyView), 5, 0, true) { getData(it) }
        // The first load starts right after setup.
        smartRefreshHelper?.refresh()
    }

    override fun setViewData(savedInstanceState: Bundle?) {}

    /** Back to the start row; its video is set up and plays if the page allows. */
    fun scrollToTop() {
        recyclerView.scrollToPosition(getStartPosition())
        // Posting waits for the layout after scrollToPosition, so findViewByPosition can find the
        // row; it also runs when no scroll was needed.
        recyclerView.post { select(getStartPosition()) }
    }

    private fun select(position: Int) {
        // Rejects the -1 that findFirstCompletelyVisibleItemPosition gives when no row is fully
        // visible, and positions past the loaded data.
        if (position < 0 || position >= mCommonVideoAdapter.data.size) return
        // A row that is not laid out yet gives null, and nothing plays.
        val row = pageLayoutManager.findViewByPosition(position) ?: return
        mCommonVideoAdapter.playIn(row, mCommonVideoAdapter.data[position])
        onSelectsStartPlay()
    }
}
