/*
 * Shows the hot live-stream home page. A header holds a banner, shortcut entries (mall, guild,
 * ranking, activity), a horizontal new-recommendation row and two vertical anchor lists (top and
 * bottom), all above the main list that the base class builds from createAdapter. The view model
 * publishes banner, list, recommendation and recharge data as LiveData, which observeLiveData
 * feeds into the adapters created in createAdapter and initView. When ConstantCacha.isAdShowTotal
 * is set, one feed ad is loaded first, kept in extraViews and inserted into the lists, and the
 * live list load is started from the ad callback. Taps go through viewModel.checkEnterRoom, and
 * gotoRoom then sends the room list that matches the tapped source.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.BannerHolderCreator
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
import com.talbevia.live.activity.main.homepage.adapter.NewrecomAdapter
import com.talbevia.live.widght.MaxRecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ibanner.Banner
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.moment.dynamic.ReItemDecoration
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MultipleMoment2Bean
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.getFalse
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.widget.LoadingDialog
import com.tencent.imsdk.TIMConversationType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import web.WebActivity

// hotPageView
class HotHomePageFragment : BaseHomeSubPageWithAds<HomeSubPageViewModel>() {
    /**
     * Main list adapter: created in createAdapter, given the header view and type 2 in initView,
     * and scanned last by gotoRoom and the ad-removal callback.
     */
    private lateinit var adapter: HotAnchorAdapter
    /**
     * Top header list, type 0; its first two positions can be blocked by the first-charge dialog.
     */
    private lateinit var adapterTop: HotAnchorAdapter
    private lateinit var adapterBottom: HotAnchorAdapter
    private var banner: Banner? = null
    private var recyclerTop: MaxRecyclerView? = null
    private var recyclerBottom: MaxRecyclerView? = null
    private var recycler: MaxRecyclerView? = null
    private var newrecomLayout: ConstraintLayout? = null
    /**
     * 0 when a hot list item was tapped, 1 for a new-recommendation item; gotoRoom reads it to
     * pick which rooms to send and the fromType value.
     */
    private var sourceType: Int = 0
    private var emptyText = ""

    //新推荐适配器
    private lateinit var newrecomAdapter: BaseQuickAdapter<LiveModel, BaseViewHolder>

    /**
     * Keeps the returned adapter in a field so initView can add the header to it and the ad
     * callback can remove items from it.
     */
    override fun createAdapter(): BaseQuickAdapter<MultipleMoment2Bean, BaseViewHolder> {
        adapter = HotAnchorAdapter()
        return adapter
    }

    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.bannerLiveData.observe(this, Observer {
            // A null emission is ignored and leaves the banner as it was; an empty list hides it.
            it ?: return@Observer
            if (it.isEmpty()) {
                banner?.visibility = View.GONE
            } else {
                banner?.visibility = View.VISIBLE
                banner?.update(it)
            }
        })

        viewModel.switchLiveData.observe(this, Observer<Switch> {
        })

        viewModel.topLiveData.observe(this, Observer {
            // If the ad flag is on, the list has more than one entry and an ad was loaded, an ad
            // entry built from extraViews[0] with no moment model goes in at index 1. Example: 3
            // anchors give [a, ad, b, c]; with 1 anchor no ad is added.
            val data = wrapModels(it)
            if (ConstantCacha.isAdShowTotal
                && data.size > 1
                && extraViews.size >= 1
            ) {
                data.add(1, MultipleMoment2Bean(1, extraViews[0], null))
            }
            adapterTop.setNewData(data)
        })
        viewModel.bottomLiveData.observe(this, Observer {
            // Same ad insertion as the top list, gated on ConstantCacha.isAdShowTotal.getFalse().
            val data = wrapModels(it)
            if (ConstantCacha.isAdShowTotal.getFalse()
                && data.size > 1
                && extraViews.size >= 1
            ) {
                data.add(1, MultipleMoment2Bean(1, extraViews[0], null))
            }
            adapterBottom.setNewData(data)
        })
        //新推荐
        viewModel.newRecomLiveData.observe(this, Observer {
            // Null is ignored; an empty list hides the whole recommendation section instead of
            // leaving an empty row.
            it ?: return@Observer
            if (it.isEmpty()) {
                newrecomLayout?.visibility = View.GONE
            } else {
                newrecomLayout?.visibility = View.VISIBLE
                newrecomAdapter.setNewData(it)
            }
        })
        viewModel.rechargeLiveData.observe(this, Observer {
            // Stores the recharge flag globally, closes the first-charge dialog if it is showing,
            // and redraws the top list, whose click handler reads the same flag.
            it ?: return@Observer

            if (it != null) {
                ConstantCacha.isReCharge = it.isRecharge()
                if (firstChargeDialog.isAdded) {
                    firstChargeDialog.dismiss()
                }
                adapterTop.notifyDataSetChanged()
            }
        })
    }

    /**
     * Fetches page data, then loads the live list directly or, with ads on, through onAdRefresh,
     * where the list load waits for the ad callback. The posted START_REFRESH_LIVE event differs
     * from "refresh", so onEvent here does not react to it.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.fetchPageData()
        if (ConstantCacha.isAdShowTotal) {
            onAdRefresh()
        } else {
            viewModel.refreshLiveList()
        }
        EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
    }

    private lateinit var firstChargeDialog: FirstChargeDialog

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        LogUtil.log("收到刷新消息1")
        // Only the "refresh" message triggers a reload; it repeats lazyFetcher's list branch
        // without fetching page data again.
        if (messageEvent.message == "refresh") {
            LogUtil.log("收到刷新消息2")
            if (ConstantCacha.isAdShowTotal) {
                onAdRefresh()
            } else {
                viewModel.refreshLiveList()
            }
        }
    }

    private var newsFeedHelper: NewsFeedHelper? = null


    /**
     * pageTag "rm" is passed to loadLiveList. The news-feed helper exists only when ads are on;
     * otherwise newsFeedHelper stays null and onAdRefresh's load call is skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageTag = "rm"
        if (ConstantCacha.isAdShowTotal) {
            newsFeedHelper = NewsFeedHelper(
                requireContext(),
                lifecycle,
                EnvironmentConfig.AD_MESSAGE_FMHOME_HOT,
                true,
                object : AdsHelper.OnLoadAdSimpleHandler {
                    override fun onLoadFinish() {
                        // The helper's own load-finish callback also loads the live list.
                        viewModel.loadLiveList(pageTag)
                    }

                    override fun onLoadStart() {
                    }
                })
        }
        // Registered in onCreate and unregistered in onDestroy, so events reach the fragment for
        // its whole life, not just while its view exists.
        registEventBus(this)
    }

    override fun onAdRefresh() {
        //  广告
        this.extraViews.clear()
        // Ad width in dp: screen width minus 9dp. For example, if the helpers scale by density 3,
        // a 1080px screen gives (1080 - 27) / 3 = 351dp.
        val offsetX = ViewUtil.pxToDp(ScreenUtil.getScreenWidth().toFloat() - ViewUtil.dpToPx(9f))
        newsFeedHelper?.loadOneAd(
            arrayOf(offsetX, 0f),
            requireActivity(),
            {
                // A null ad adds nothing, but the live list still loads, so the page fills in
                // without an ad.
                it?.let {
                    this.extraViews.add(it)
                }
                viewModel.loadLiveList(pageTag)
            },
            { it ->
                // 倒序遍历，删除后下标不会越界
                for (position in (adapterTop.data.size - 1) downTo 0) {
                    if (adapterTop.data[position].adView == it) {
                        adapterTop.remove(position)
                        adapterTop.notifyItemChanged(position)
                    }
                }

                for (position in (adapterBottom.data.size - 1) downTo 0) {
                    if (adapterBottom.data[position].adView == it) {
                        adapterBottom.remove(position)
                        adapterBottom.notifyItemChanged(position)
                    }
                }

                for (position in (adapter.data.size - 1) downTo 0) {
                    if (adapter.data[position].adView == it) {
                        adapter.remove(position)
                        adapter.notifyItemChanged(position)
                    }
                }
            },
            2
        )
    }


    /**
     * Unsubscribes before the base destroy so no event arrives during teardown.
     */
    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }

    /**
     * Resumes only the top and bottom adapters; the main adapter is not included here.
     */
    fun resumeAdapters() {
        adapterBottom.resume()
        adapterTop.resume()
    }

    fun pauseAdapters() {
        adapterBottom.pause()
        adapterTop.pause()
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        // The dialog is created here because the top list's click handler and the recharge
        // observer use this lateinit field.
        firstChargeDialog = FirstChargeDialog()
        LoadingDialog.getInstance().showLoadingDialog(activity, "")

        val gridLayoutManager = GridLayoutManager(context, 1)
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            this.layoutManager = gridLayoutManager
        }
        // Inflated with the recycler as parent only for layout params; it is attached through
        // addHeaderView below.
        val headView =
            LayoutInflater.from(context).inflate(
                R.layout.layout_hot_page_header,
                findViewById<RecyclerView>(R.id.recycler_view),
                false
            )

        headView.run {
            banner = findViewById(R.id.bannerView)
            banner?.apply {
                val layoutParams = this.getBannerLayoutParams()
                // Leaves a 2dp gap under the banner.
                layoutParams.bottomMargin = ViewUtil.dpToPx(2f)
                this.setBannerLayoutParams(layoutParams)
            }

            val clAbourUnionHall = findViewById<View>(R.id.clAbourUnionHall)
            val clPlatformRanking = findViewById<View>(R.id.clPlatformRanking)
            val clIntegralMall = findViewById<View>(R.id.clIntegralMall)
            val clActive = findViewById<View>(R.id.clActive)

            //新推荐
            newrecomLayout = findViewById<View>(R.id.newrecomlayout) as ConstraintLayout
            recyclerTop = findViewById<MaxRecyclerView>(R.id.recyclertop)
            val topLayoutManager = GridLayoutManager(this@HotHomePageFragment.context, 1)
            recyclerTop?.apply {
                this.layoutManager = topLayoutManager
                this.addItemDecoration(
                    ReItemDecoration()
                )
            }
            adapterTop = HotAnchorAdapter()
            // The update types 0, 1 and 2 separate the top, bottom and main lists that share
            // HotAnchorAdapter.
            adapterTop.updateType(0)
            adapterTop.bindToRecyclerView(recyclerTop)

            recyclerBottom = findViewById<MaxRecyclerView>(R.id.recyclerbottom)
            val bottomLayoutManager = GridLayoutManager(this@HotHomePageFragment.context, 1)
            recyclerBottom?.apply {
                this.layoutManager = bottomLayoutManager
                this.addItemDecoration(
                    ReItemDecoration()
                )
            }
            adapterBottom = HotAnchorAdapter()
            adapterBottom.bindToRecyclerView(recyclerBottom)
            adapterBottom.updateType(1)

            //新推荐
            recycler = findViewById(R.id.recycler)
            val newRecomLayoutManager = LinearLayoutManager(
                this@HotHomePageFragment.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            recycler?.apply {
                this.layoutManager = newRecomLayoutManager
                this.addItemDecoration(
                    NewRecomItemDecoration()
                )
            }

            newrecomAdapter = NewrecomAdapter()
            recycler?.adapter = newrecomAdapter

            banner?.setHolderCreator(BannerHolderCreator())

            // The statistics request is fire-and-forget: errors are only printed, and navigation
            // to the mall runs whatever the result.
            clIntegralMall?.setOnClickListener {
                //打点
                ReposityManager
                    .getInstance()
                    .getReposity(UserReposity::class.java)
                    .liveListStatistics(UserInfoManager.getUserId(), "2", "jfsc").subscribe({}, { it.printStackTrace() })
                val webTransportModel = WebTransportModel()
                webTransportModel.url = WebUrlConfig.WEB_MALL
                WebActivity.start(
                    this@HotHomePageFragment.context,
                    webTransportModel
                )
            }

            //跳转到公会界面
            clAbourUnionHall?.setOnClickListener {
                //打点
                ReposityManager
                    .getInstance()
                    .getReposity(UserReposity::class.java)
                    .liveListStatistics(UserInfoManager.getUserId(), "2", "ghdt").subscribe({}, { it.printStackTrace() })

                //判断用户是否有公会
                if (GuildInfoManager.isNormal()) {
                    // If GuildInfoManager.isNormal() returns true, the guild application list
                    // opens; otherwise the guild's group chat opens with
                    // GuildInfoManager.getGroupId() as the peer.
                    PRouter.navigate(
                        this@HotHomePageFragment.context,
                        ARouter.getInstance()
                            .build("/guild/ApplyGuildList")
                            .withString("from", "home")
                    )
                } else {
                    PRouter.navigate(
                        this@HotHomePageFragment.context,
                        ARouter.getInstance()
                            .build("/message/group_chat")
                            .withSerializable("conv_type", TIMConversationType.Group)
                            .withString("conv_peer", GuildInfoManager.getGroupId())
                    )
                }

            }


            // Unlike the other shortcuts, this one sends no statistics request.
            clActive?.setOnClickListener {
                PRouter.navigate(
                    this@HotHomePageFragment.context,
                    "/main/ActiveActivity"
                )
            }

            //跳转到排行榜界面
            clPlatformRanking?.setOnClickListener {
                //打点
                ReposityManager
                    .getInstance()
                    .getReposity(UserReposity::class.java)
                    .liveListStatistics(UserInfoManager.getUserId(), "2", "ptph").subscribe({}, { it.printStackTrace() })

                PRouter.navigate(
                    this@HotHomePageFragment.context,
                    "/main/RankListActivity"
                )
            }
        }
        adapter.addHeaderView(headView)
        adapter.bindToRecyclerView(findViewById(R.id.recycler_view))
        adapter.updateType(2)

        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(GridItemDecoration())

        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                if (it.momentModel != null) {
                    sourceType = 0
                    viewModel.checkEnterRoom(it.momentModel!!)
                }
            }
        }
        adapterTop.setOnItemClickListener { _, _, position ->
            adapterTop.getItem(position)?.let {
                if (it.momentModel != null) {
                    sourceType = 0
                    //未充值的非管理员点击前两个主播时提示首充
                    if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge && !UserInfoManager.getUserInfo()!!.isManager()) {
                        if (position == 0 || position == 1) {
                            //tip充值
                            if (!firstChargeDialog.isAdded) {
                                firstChargeDialog.show(supportFM)
                            }
                            return@setOnItemClickListener
                        }

                    }
                    viewModel.checkEnterRoom(it.momentModel!!)

                }
            }
        }
        adapterBottom.setOnItemClickListener { _, _, position ->
            adapterBottom.getItem(position)?.let {
                if (it.momentModel != null) {
                    sourceType = 0
                    viewModel.checkEnterRoom(it.momentModel!!)
                }
            }
        }

        //新推荐
        newrecomAdapter.setOnItemClickListener { _, _, position ->
            newrecomAdapter.getItem(position)?.let {
                // Recommendation items are LiveModel values themselves, so no null check on a
                // moment model is needed.
                sourceType = 1
                viewModel.checkEnterRoom(it)
            }
        }

        // Registered as lifecycle observers so the adapters follow the fragment lifecycle on their
        // own, in addition to the manual resume and pause calls.
        lifecycle.addObserver(adapterTop)
        lifecycle.addObserver(adapterBottom)
        lifecycle.addObserver(adapter)
    }

    override fun onResume() {
        super.onResume()
        // Asks for the recharge state only until it is known to be recharged; the result comes
        // back through rechargeLiveData.
        if (!ConstantCacha.isReCharge) { //没有充值获取充值的数据
            viewModel.fetchRechargeState()
        }
        // Redraws the top list on each return to the page.
        adapterTop.notifyDataSetChanged()
    }

    override fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        // Builds the room list for the live room screen. For sourceType 0, anchors are taken in
        // order: top, bottom, main. Example: top [a, ad, b], bottom [c], main [d, e] gives [a, b,
        // c, d, e] with fromType "rm". For sourceType 1, the recommendation list is sent with
        // "xr". Any other value sends an empty list with "rm".
        var moments = ArrayList<LiveModel>()
        var fromType = "rm"

        if (sourceType == 0) {
            for (i in 0..(adapterTop.data.size - 1)) {
                adapterTop.data[i]?.let {
                    if (it.momentModel != null) {
                        moments.add(it.momentModel!!)
                    }
                }
            }

            for (i in 0..(adapterBottom.data.size - 1)) {
                adapterBottom.data[i]?.let {
                    if (it.momentModel != null) {
                        moments.add(it.momentModel!!)
                    }
                }
            }

            for (i in 0..(adapter.data.size - 1)) {
                adapter.data[i]?.let {
                    if (it.momentModel != null) {
                        moments.add(it.momentModel!!)
                    }
                }
            }
        } else if (sourceType == 1) {
            moments.addAll(newrecomAdapter.data)
            fromType = "xr"
        }

        // The live model and enter model come from the view model's room check; ROOM_LIST carries
        // the neighbouring rooms in the order built above.
        PRouter.navigate(
            context,
            ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", data.liveModel)
                .withSerializable("entenModel", data.enterModel)
                .withSerializable("fromType", fromType)
                .withSerializable("ROOM_LIST", moments),
            object : PRouterCallBack {}
        )
    }

    /**
     * Reloading runs the full first fetch again, including page data and the START_REFRESH_LIVE
     * event.
     */
    override fun reloadData() {
        lazyFetcher(null)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
