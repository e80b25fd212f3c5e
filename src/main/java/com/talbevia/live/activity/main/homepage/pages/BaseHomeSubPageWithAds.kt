/*
 * Base for lazily loaded home tabs that show a refreshable room list with optional ad rows.
 * initData() creates the adapter through createAdapter(); initView() wraps it in a
 * SmartRefreshHelper whose refresh calls onAdRefresh() or asks the view model for pageTag's list;
 * lazyFetcher() starts a refresh. When liveListData delivers, the models become type 0 rows, views
 * from extraViews are inserted according to pageTag, and the helper receives the list. A tap asks
 * the view model to check entry, and its answers open the room, a prohibition tip or a password
 * dialog.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.galmeto.base.BaseLazyLoadFragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MultipleMoment2Bean
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.TopSmoothScroller
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

abstract class BaseHomeSubPageWithAds<T : HomeSubPageViewModel> : BaseLazyLoadFragment<T>() {
    companion object {
        /**
         * Shared by every page of every subclass, not per instance. It is cleared after each list
         * delivery, and a set value makes the next delivery scroll the list back to the top.
         */
        private var fetching = false
        fun setFetching(fetching: Boolean) {
            BaseHomeSubPageWithAds.fetching = fetching
        }

        fun isFetching(): Boolean {
            return fetching
        }
    }
    /**
     * Created in initView(); the observers test isInitialized before using it.
     */
    lateinit var smartRefreshHelper: SmartRefreshHelper<MultipleMoment2Bean>
    private lateinit var adapter: BaseQuickAdapter<MultipleMoment2Bean, BaseViewHolder>
    /**
     * Counts the rows inserted into the list being delivered; the liveListData observer sets and
     * uses it.
     */
    var insertedCount: Int = 0;
    /**
     * Told whether the list has scrolled away from its first row.
     */
    var refreshListener: RefreshListener? = null
    /**
     * Views placed into type 1 rows; while it is empty, no rows are inserted.
     */
    var extraViews = ArrayList<View>()


    /**
     * Called by the lazy-load base, and also by reloadData().
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        // The first load posts no START_REFRESH_LIVE. Later loads, including reloadData(), post it
        // before refreshing.
        if (!firstLoad) {
            EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"));
        }
        // Needs smartRefreshHelper, which initView() creates.
        smartRefreshHelper.refresh()
    }

    override fun initData(argments: Bundle?) {
        // The adapter must exist before initView(), which hands it to SmartRefreshHelper.
        adapter = createAdapter()
        // Load-more paging is turned off for these lists.
        adapter.setEnableLoadMore(false)
    }
    /**
     * True until the first list or error arrives; while set, lazyFetcher posts no
     * START_REFRESH_LIVE and a delivery does not scroll to the top.
     */
    private var firstLoad = true

    override fun observeLiveData() {
        viewModel.liveListData.observe(this, Observer<List<LiveModel>> {
            // insertedCount is also the offset for each insertion, since every row already added
            // shifts later indices by one.
            insertedCount = 0;// reset the number of inserted ad items on every load
            if (this::smartRefreshHelper.isInitialized) {
                // Scroll to the top only on a reload that was flagged through setFetching(true).
                if (!firstLoad && isFetching()) {
                    // Reuses one shared smooth scroller aimed at position 0.
                    TopSmoothScroller.get().setTargetPosition(0)
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager!!.startSmoothScroll(
                        TopSmoothScroller.get()
                    )
                }
                val list = wrapModels(it)
                // insert ad views into the list, depending on the page tag
                try {
                    // Any exception while inserting is discarded, so the list is still delivered
                    // with the rows added so far.
                    if (ConstantCacha.isAdShowTotal && list.size > 1 && extraViews.size >= 1) {
                        // Only the rm and zx tags get inserted rows; any other tag shows the plain
                        // list.
                        if (pageTag.equals("rm")) {
                            // With 12 models, rows go in at indexes 0, 6 and 12, so an extra view
                            // leads each group of five.
                            for (i in 0 until it.size) {
                                if (i % 5 == 0) {
                                    // Every rm row holds the last extra view.
                                    list.add(insertedCount + i, MultipleMoment2Bean(1, extraViews[extraViews.size - 1], null))
                                    insertedCount++;
                                }
                            }
                        } else if (pageTag.equals("zx")) {
                            // With 20 models, rows go in after the 9th and 18th models (indexes 9
                            // and 19), taking the extra views in turn.
                            for (i in 0 until it.size) {
                                if (i != 0 && i % 9 == 0 && insertedCount == 0) {
                                    // insertedCount % extraViews.size cycles the views: with two
                                    // views, the first two rows take views 0 and 1 and a third
                                    // reuses view 0.
                                    list.add(insertedCount + i, MultipleMoment2Bean(1, extraViews[insertedCount % extraViews.size], null))
                                    insertedCount++;
                                } else if (i != 0 && i % 9 == 0) {
                                    list.add(insertedCount + i, MultipleMoment2Bean(1, extraViews[insertedCount % extraViews.size], null))
                                    insertedCount++;
                                }
                            }
                        }
                    }
                } catch (e: Exception) {

                }

                // If the helper is not yet initialized, this batch is dropped, but the flags below
                // are still reset.
                smartRefreshHelper.onFetchDataFinish(list)
            }
            // Cleared even when no helper exists, so the next delivery does not scroll.
            setFetching(false)
            firstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
            // Posted after every delivery, whether or not it was shown.
            EventBus.getDefault().post(MessageEvent("stopRotation"));
        })
        // An error also ends the first load but leaves fetching as it was, so a flagged reload
        // still scrolls to the top on its next successful delivery.
        viewModel.fetchErrorData.observe(this, Observer {
            if (this::smartRefreshHelper.isInitialized) {
                smartRefreshHelper.onFetchDataError()
            }
            firstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
        })
        viewModel.enterRoomData.observe(this, Observer {
            // A null value is ignored.
            it?.run {
                gotoRoom(this)
            }
        })
        // Any value, null included, shows the tip.
        viewModel.prohibitEnterData.observe(this, Observer {
            showProhibitDialog()
        })
        viewModel.secretRoomData.observe(this, Observer {
            // A null value is ignored.
            it?.run {
                showSecretDialog(this)
            }
        })

    }

    open fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        var items = ArrayList<LiveModel>()
        var containsEnterRoom = false
        // ROOM_LIST holds the models up to and including the tapped one, in list order. Rows
        // without a momentModel, such as inserted views, are skipped.
        for (i in 0 until adapter.getData().size) {
            if (adapter.getData().get(i).momentModel != null) {
                items.add(adapter.getData().get(i).momentModel!!)
                if (adapter.getData().get(i).momentModel == data.liveModel) {
                    containsEnterRoom = true
                    break
                }
            }
        }
        // A room not found in the list is put first in both ROOM_LIST and the adapter data.
        if (!containsEnterRoom) {
            items.add(0, data.liveModel)
            adapter.getData().add(0, MultipleMoment2Bean(0, momentModel = data.liveModel))
            // The new first row is announced to the list so it shows before navigation starts.
            adapter.notifyItemInserted(0)
        }
        //在adapter中添加数据，下面传递个ViewerLiveRoomActivity
        val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withSerializable("entenModel", data.enterModel)
            .withSerializable("fromType", pageTag)
            .withSerializable("ROOM_LIST", items)
        PRouter.navigate(
            context,
            postcard,
            object : PRouterCallBack {
                override fun onFail(
                    type: PRouterCallBack.TYPE?,
                    msg: String?
                ) {
                    // A routing failure is only logged; the screen stays as it is.
                    LogUtil.e(msg)
                }

                override fun onSuccess() {
                }
            })
    }

    /**
     * Called once from initData(); its result serves the whole page.
     */
    abstract fun createAdapter(): BaseQuickAdapter<MultipleMoment2Bean, BaseViewHolder>

    override fun initView(rootView: View?) {
        // The trailing lambda is the refresh action that the helper runs.
        smartRefreshHelper =
            SmartRefreshHelper(adapter, requireView().findViewById<RecyclerView>(R.id.recycler_view), requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout), requireView().findViewById<CommonEmptyView>(R.id.emptyView), 0, 0, false) {
                // When ads are enabled, the subclass's onAdRefresh() does the fetch instead of
                // fetchLiveList(); pageTag must be non-null otherwise.
                if (ConstantCacha.isAdShowTotal){
                    onAdRefresh()
                }else{
                    viewModel.loadLiveList(pageTag!!)
                }
            }
        // Rows without a momentModel, such as inserted ad rows, ignore taps.
        adapter.setOnItemClickListener{
                _, _, position->
            if(adapter.getData().get(position).momentModel!=null){
                // The view model answers through enterRoomData, prohibitEnterData or
                // secretRoomData, which observeLiveData() handles.
                viewModel.checkEnterRoom(adapter.getData().get(position).momentModel!!)
            }
        }
        //监听RecyclerView滚动事件
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                //滚动状态变化时回调
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // getChildAt(0) is the first laid-out row; it is null on an empty list, and
                    // then nothing is reported.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        val firstTopView = recyclerView.layoutManager!!.getChildAt(0)
                        if (firstTopView != null) {
                            val pos =
                                recyclerView.layoutManager!!.getPosition(firstTopView)
                            // Reports true when the top visible row is not adapter position 0.
                            refreshListener?.onTopStateChanged(pos != 0)
                        }
                    }
                }

                //滚动时回调
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                }
            })

    }

    /**
     * Runs instead of loadLiveList() when the ad switch is on; the list is shown only when it
     * arrives through liveListData.
     */
    abstract fun onAdRefresh()

    /**
     * Only one listener is kept; a new one replaces the old.
     */
    fun registerRefreshListener(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }


    override fun requestLayoutId(): Int {
        // This layout must contain recycler_view, refresh_layout and emptyView, which initView()
        // looks up.
        return R.layout.layout_refresh_recyclerview
    }

    interface RefreshListener {
        fun onTopStateChanged(isNotTop: Boolean)
    }

    /**
     * Unlike showSecretDialog(), this expects a fragment manager and throws without one.
     */
    protected fun showProhibitDialog() {
        // tells the user that entering this room is not allowed
        CommonTipDialog.TipBuild()
            .setTittle(requireActivity().getString(R.string.dailog_prohibit_goin))
            .setContent(requireActivity().getString(R.string.dialog_content_prohibit_goin))
            .isNeedCancelBtn(false)
            .build()
            .show(getSupportFM()!!)
    }

    protected fun showSecretDialog(liveModel: LiveModel) {
        // Without a fragment manager, no dialog is shown.
        getSupportFM()?.let {
            SecretDialog().apply {
                setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(
                        dialog: DialogFragment,
                        result: Any
                    ) {
                        // Only a String result is passed to enterSecretRoom(); any other result is
                        // ignored.
                        if (result is String) {
                            this@BaseHomeSubPageWithAds.viewModel.enterSecretRoom(liveModel, result)
                        }
                    }
                })
            }.show(it)
        }

    }

    /**
     * Goes through lazyFetcher, so START_REFRESH_LIVE is posted once any list or error has
     * arrived.
     */
    open fun reloadData() {
        lazyFetcher(null);
    }

    fun wrapModels(models: List<LiveModel>): ArrayList<MultipleMoment2Bean> {
        // Type 0 marks a row backed by a LiveModel.
        return ArrayList(models.map { MultipleMoment2Bean(0, momentModel = it) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
