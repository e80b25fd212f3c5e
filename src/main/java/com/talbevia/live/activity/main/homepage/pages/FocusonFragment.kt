/*
 * Shows LiveModel rooms in a three-column grid that loads through the view model and
 * pull-to-refresh, with an optional banner ad above it. initView wires the ad, item clicks, list,
 * empty view and scroll listener, and starts the first load. observeLiveData then passes each
 * result or failure to smartRefreshHelper, dismisses the shared loading dialog on the first
 * outcome only, and posts a "stopRotation" message. Item clicks either go through the view model's
 * room-entry check or open the host's profile, and a first-recharge dialog can intercept the first
 * two items. Views found by id are memoized in viewCache until the view is destroyed.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.FocusonAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.banner.BannerAdHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

/**
 * description :关注的fragment
 */
class FocusonFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    /**
     * Built in initView; its show handler and refreshCallback link later ad events back to this
     * fragment's views.
     */
    private lateinit var bannerAdHelper: BannerAdHelper
    private lateinit var focusonAdapter: BaseQuickAdapter<LiveModel, BaseViewHolder>
    private lateinit var smartRefreshHelper: SmartRefreshHelper<LiveModel>
    /**
     * Holds only non-null lookups, so an id that is not found is searched again on every call.
     */
    private val viewCache = HashMap<Int, View?>()
    /**
     * Set to false by whichever observer fires first, data or error, so the loading dialog is
     * cancelled at most once.
     */
    private var isFirstLoad = true // ✅ 标记第一次加载

    /**
     * focusonAdapter is lateinit and read by initView and the observers, so this must have run before
     * either of them.
     */
    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        focusonAdapter = FocusonAdapter()
        return focusonAdapter
    }

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.loadData()
    }

    override fun setViewData(savedInstanceState: Bundle?) {}

    override fun initView(rootView: View?) {
        pageTag = "gz"

        bannerAdHelper = BannerAdHelper(
            requireContext(), 30000, lifecycle, EnvironmentConfig.AD_BANNER_FMHOME_LIKE,
            false, object : AdsHelper.OnLoadAdSimpleHandler {
                override fun onAdClose() {
                }

                // The close button stays at its layout visibility until an ad has actually been
                // shown.
                override fun onAdShow() {
                    requireView().findViewById<View>(R.id.vClose2).visibility= View.VISIBLE
                    // 显示关闭按钮
                }
            }
        )
        // With the flag off the container keeps its layout visibility and no ad is requested; with
        // it on, every helper refresh schedules another delayed load.
        if (ConstantCacha.isAdShowTotal) {
            requireView().findViewById<CardView>(R.id.bannerContainer).visibility = View.VISIBLE
            // 监听广告刷新回调
            bannerAdHelper.refreshCallback = {
                // 重新加载广告
                loadBannerAd()
            }
            // 初始加载广告
            loadBannerAd()

        }
        // Hides rlAd rather than bannerContainer, and nothing in this class makes rlAd visible
        // again.
        requireView().findViewById<View>(R.id.vClose2).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rlAd).visibility =
                View.GONE  // 关闭按钮点击事件
        }
        focusonAdapter.setOnItemClickListener { adapter, view, position ->
            var data = focusonAdapter.data[position]
            // Only rooms whose online_live is the string "1" go to room entry; every other value
            // opens the profile.
            if (data.online_live.equals("1")) {
                // 检查是否需要首充引导
                if (ConstantCacha.isFistRechargeGuide == true && !ConstantCacha.isReCharge) {
                    // The dialog replaces room entry only for a non-manager on items 0 or 1;
                    // clicking item 2 under the same flags still reaches checkEnterRoom.
                    if (UserInfoManager.getUserInfo()!!.isManager == false &&
                        (position == 0 || position == 1)
                    ) {
                        FirstChargeDialog().show(supportFM)
                        return@setOnItemClickListener
                    }
                }

                viewModel.checkEnterRoom(data)
            } else {
                // The uid is converted to Int before being passed as the route extra.
                ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withInt("uid", data.host.uid.toInt())
                    .let { PRouter.navigate(context, it) }
            }
        }
        viewModel.loadData()
        // Three spans, matching the position % 3 column logic in FoucusonItemDecoration.
        val gridLayoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = focusonAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(FoucusonItemDecoration())
        // Clearing first keeps the empty view from holding both its default children and the
        // inflated layout.
        requireView().findViewById<CommonEmptyView>(R.id.emptyView).removeAllViews()
        // With a non-null root, inflate attaches the layout and returns that root, so emptyview is
        // the CommonEmptyView itself and the button lookup below searches inside it.
        val emptyview = LayoutInflater.from(context).inflate(
            R.layout.focus_empty,
            requireView().findViewById<CommonEmptyView>(R.id.emptyView)
        )
        // The trailing lambda is the reload action and reuses viewModel.loadData, the same call
        // used for the first load.
        smartRefreshHelper = SmartRefreshHelper(
            focusonAdapter,
            requireView().findViewById<RecyclerView>(R.id.recycler_view),
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            requireView().findViewById<CommonEmptyView>(R.id.emptyView),
            0, 0, false
        ) {
            viewModel.loadData()
        }
        // Reuses the shared object listener, so this button posts EventCurrentFragment(1).
        emptyview.findViewById<Button>(R.id.bt_focus_gotohot).setOnClickListener(FocusTabClickListener)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 滚动时无需处理其他逻辑
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Checked only when scrolling stops or settles, not on every onScrolled call.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 检查 recyclerView 的第一个 item 是否为 null
                    val firstChildView = recyclerView.layoutManager?.getChildAt(0)  // 获取第一个 item

                    // An empty list has no attached child, so no top-state change is reported.
                    if (firstChildView != null) {
                        // 安全访问 getPosition() 方法
                        val position = recyclerView.layoutManager?.getPosition(firstChildView)  // 获取当前第一个 item 的位置

                        // 判断位置是否为 0，并调用通知接口
                        refreshListener?.onTopStateChanged(position != 0)  // 第一位时通知为 false，其他时为 true
                    }
                }
            }
        })
    }

    private fun loadBannerAd() {
        // 延迟加载广告的方法
        lifecycleScope.launchWhenStarted {
            delay(1000) // 延迟1000毫秒

            // 正常的广告加载代码
            bannerAdHelper.loadBannerAdToContainer(
                ViewUtil.pxToDp(ScreenUtil.getScreenWidth()) - 20, 2.0,
                requireView().findViewById<CardView>(R.id.bannerContainer), requireActivity()
            )
        }
    }

    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.liveListData.observe(this) { liveModels ->
            smartRefreshHelper.onFetchDataFinish(liveModels)
            LogUtil.log("关注1-->${liveModels?.size}")

            if (isFirstLoad) {
                isFirstLoad = false
                LoadingDialog.getInstance().cancelLoadingDialog()
            }
            // A pending scroll-to-top request is carried out once after the next successful result
            // and then cleared.
            if (isScrollToTopEnabled) {
                requireView().findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
                isScrollToTopEnabled = false
            }

            // Posted after both success and error, so a "stopRotation" listener is always released
            // once a load finishes.
            EventBus.getDefault().post(MessageEvent( "stopRotation"))
        }

        viewModel.fetchErrorData.observe(this) {
            smartRefreshHelper.onFetchDataError()
            LogUtil.log("关注2")
            if (isFirstLoad) {
                isFirstLoad = false
                LoadingDialog.getInstance().cancelLoadingDialog()
            }

            EventBus.getDefault().post(MessageEvent( "stopRotation"))
        }
    }

    /**
     * Looks in the cache first and falls back to findViewById on the current view, which returns
     * null once the view is gone.
     */
    override fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = this.view?.findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so cached views from a destroyed hierarchy are not returned for the next
        // one.
        clearViewCache()
    }

    /**
     * Gives every item half of 8 dp on the left and right and 15 dp below; all three column
     * branches set identical offsets.
     */
    class FoucusonItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val position = layoutParams.viewLayoutPosition

            // 获取当前列的位置（每行3列）
            val column = position % 3

            val spacing = ViewUtil.dpToPx(8)
            val spacingh = ViewUtil.dpToPx(15)
            when (column) {
                0 -> {

                    // 设置第一列和第二列的左、右边距一致
                    outRect.set(spacing / 2, 0, spacing / 2, spacingh)
                }

                1 -> {

                    // 设置第一列和第二列的左、右边距一致
                    outRect.set(spacing / 2, 0, spacing / 2, spacingh)
                }

                else -> {

                    // 第三列同样设置左右边距
                    outRect.set(spacing / 2, 0, spacing / 2, spacingh)
                }
            }
        }
    }

}
