/*
 * Base fragment for a home tab that shows a refreshable list of live rooms, loads it lazily
 * through a view model and opens a tapped room. initData builds the adapter from the subclass, and
 * initView wraps it in a SmartRefreshHelper whose fetch callback asks the view model for the list
 * of pageTag. observeLiveData feeds results and errors back into the helper. A tap goes to
 * checkEnterRoom, whose answer arrives as enterRoomData, prohibitEnterData or secretRoomData and
 * opens the room, a tip dialog or a password dialog. initData must run before initView, because
 * the helper needs the adapter.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.galmeto.base.BaseLazyLoadFragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.TopSmoothScroller
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

abstract class BaseHomeSubPage<T : HomeSubPageViewModel> : BaseLazyLoadFragment<T>() {
    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>
    private lateinit var smartRefreshHelper: SmartRefreshHelper<LiveModel>
    var refreshListener: RefreshListener? = null
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Stays true until the first list or error result arrives; after that a fetch posts
     * START_REFRESH_LIVE and may scroll to the top.
     */
    private var firstLoad = true

    override fun initData(arguments: Bundle?) {
        adapter = createAdapter()
        // Load-more is off, so the list is filled only by refreshes through the helper.
        adapter.setEnableLoadMore(false)
    }

    override fun initView(rootView: View?) {
        val recyclerView = getCachedView(R.id.recycler_view) as RecyclerView
        val refreshLayout = getCachedView(R.id.refresh_layout) as SmartRefreshLayout
        val emptyView = getCachedView(R.id.emptyView) as CommonEmptyView?
        smartRefreshHelper =
                SmartRefreshHelper(adapter, recyclerView, refreshLayout, emptyView, 0, 0, false) {
                    viewModel.loadLiveList(pageTag)
                }
        adapter.setOnItemClickListener { _, _, position ->
            val model = adapter.data[position]
            viewModel.checkEnterRoom(model)
        }
        (getCachedView(R.id.recycler_view) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reports only when idle or settling, not on every dragging frame. The adapter
                // position of the first attached child decides the value: position 0 reports
                // false, and after scrolling to item 5 the listener gets true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE ||
                        newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    val layoutManager = recyclerView.layoutManager!!
                    val childAt = layoutManager.getChildAt(0)
                    if (childAt != null) {
                        val firstVisibleItemPosition = recyclerView.layoutManager!!.getPosition(childAt)
                        refreshListener?.onTopStateChanged(firstVisibleItemPosition != 0)
                    }
                }
            }
        })
    }

    fun setOnRefreshListener(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        // Skipped on the first load, so the event is posted only for later refreshes.
        if (!firstLoad) {
            EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
        }
        smartRefreshHelper.refresh()
    }

    abstract fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder>

    override fun observeLiveData() {
        viewModel.liveListData.observe(this, Observer { list ->
            if (this::smartRefreshHelper.isInitialized) {
                // Scrolls to the top only on a later load, and only when some caller has set the
                // shared flag, which is cleared after every result.
                if (!firstLoad && isScrollToTopEnabled) {
                    TopSmoothScroller.get().setTargetPosition(0)
                    val recyclerView = getCachedView(R.id.recycler_view) as RecyclerView
                    recyclerView.layoutManager!!.startSmoothScroll(TopSmoothScroller.get())
                }
                smartRefreshHelper.onFetchDataFinish(list)
            }
            isScrollToTopEnabled = false
            firstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
            EventBus.getDefault().post(MessageEvent("stopRotation"))
        })

        viewModel.fetchErrorData.observe(this, Observer {
            if (this::smartRefreshHelper.isInitialized) {
                smartRefreshHelper.onFetchDataError()
            }
            firstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
        })

        viewModel.enterRoomData.observe(this, Observer {
            if (it != null) {
                gotoRoom(it)
            }
        })

        viewModel.prohibitEnterData.observe(this, Observer {
            showProhibitGoingDialog()
        })

        viewModel.secretRoomData.observe(this, Observer {
            if (it != null) {
                showSecretDialog(it)
            }
        })

    }

    /**
     * 进入房间
     */
    open fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        // Puts the room being entered at the head of the list if it is missing, so it is part of
        // the ROOM_LIST handed to the room screen.
        if (!adapter.data.contains(data.liveModel)) {
            adapter.data.add(0, data.liveModel)
            adapter.notifyItemInserted(0)
        }
        val list: ArrayList<LiveModel?> = ArrayList(adapter.data)
        val postcard = ARouter.getInstance()
                .build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", data.liveModel)
                .withSerializable("entenModel", data.enterModel)
                .withSerializable("fromType", pageTag as Serializable)
                .withSerializable("ROOM_LIST", list)
        PRouter.navigate(context, postcard, object : PRouterCallBack {})
    }

    protected fun showProhibitGoingDialog() {
        // activity!! throws if the fragment is not attached.
        CommonTipDialog.showProhibitGoing(activity!!, supportFM)
    }

    protected fun showSecretDialog(liveModel: LiveModel) {
        // Shows no dialog when there is no fragment manager. The entered password goes to
        // enterSecretRoom together with the model.
        supportFM?.let {
            SecretDialog.ask(it) { pwd -> viewModel.enterSecretRoom(liveModel, pwd) }
        }
    }

    interface RefreshListener {
        fun onTopStateChanged(isTop: Boolean)
    }

    companion object {
        /**
         * Lives in the companion object, so one flag is shared by every instance of every
         * subclass.
         */
        var isScrollToTopEnabled = false
    }

    open fun reload() {
        lazyFetcher(null)
    }

    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A lookup that found null earlier misses here again, so findViewById runs once more.
        // Before the fragment has a view, the method returns null and caches nothing.
        var view = viewCache!![id]
        if (view == null) {
            val fragmentView = getView() ?: return null
            view = fragmentView.findViewById<View>(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the old view hierarchy, so a recreated view is looked up fresh.
        clearViewCache()
    }
}
