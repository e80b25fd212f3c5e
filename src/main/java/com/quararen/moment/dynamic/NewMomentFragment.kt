/*
 * Shows a two-column staggered feed of moments loaded through DynamicVm, with news-feed ads
 * spliced into the adapter after each page arrives. initView wires the list, the refresh helper
 * and the first-charge dialog, then ends by calling smartRefreshHelper.refresh(). Each page that
 * reaches lastIdLiveData is wrapped into MultipleAdBean rows, handed to SmartRefreshHelper and
 * appended to momentList, after which an ad load may run. Recharge flags in ConstantCacha gate
 * paging: while the user has not recharged, paging can show the first-charge dialog instead of
 * fetching. A confirmed charge from that dialog jumps into a randomly picked live room.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.OrientationHelper

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.R
import com.quararen.moment.dynamic.adapter.MomentListAdapter
import com.quararen.moment.dynamic.adapter.MultipleAdBean
import com.quararen.moment.dynamic.adapter.MultipleAdBean.Companion.TYPE_AD
import com.quararen.moment.dynamic.adapter.MultipleAdBean.Companion.TYPE_MOMENT
import com.quararen.prouter.PRouter
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import kotlinx.android.synthetic.main.fragment_new_moment.*

class NewMomentFragment : BaseFragment<DynamicVm>() {
    // Holds is_fake from the latest page and is passed as a string to the detail screen when a
    // moment is clicked.
    var isFake = 0
    lateinit var momentList: ArrayList<MultipleAdBean>
    var momentAdapter = MomentListAdapter()

    // Lazy, so requireContext() is only called on first use, after the fragment is attached.
    private val mNewsFeedHelper by lazy {
        NewsFeedHelper(requireContext(), lifecycle, EnvironmentConfig.AD_MESSAGE_MOMENT, true, null)
    }
    lateinit var smartRefreshHelper: SmartRefreshHelper<MultipleAdBean>
    lateinit var firstChargeDialog: FirstChargeDialog

    override fun observeLiveData() {
        viewModel.rechargeLiveData().observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                ConstantCacha.isReCharge = it.isRecharge
                // firstChargeDialog is lateinit and set in initView, so this observer relies on
                // initView having run before a result arrives.
                if (firstChargeDialog.isAdded) {
                    firstChargeDialog.dismiss()
                }
            }
        })

        viewModel.lastIdLiveData.observe(this, androidx.lifecycle.Observer {
            // The refresh spinner is stopped first, so it also stops when the page is null and the
            // error path returns early.
            if (smartRefreshHelper.isRefreshing) {
                refresh_layout.finishRefresh()
            }
            if (it == null) {
                smartRefreshHelper.onFetchDataError()
                return@Observer
            }
            val list = toAdBeans(it.list)
            // A last_id of "-1" tells the helper there are no further pages.
            smartRefreshHelper.onFetchDataFinish(list, it.last_id != "-1")
            momentList.addAll(list)

            if (ConstantCacha.isAdShowTotal && mNewsFeedHelper != null) {
                loadNewsAd()
            }
            isFake = it.is_fake
        })
    }

    fun loadNewsAd() {
        // Requested ad width in dp is half the screen minus 20; on a 360dp-wide screen that is 360
        // / 2 - 20 = 160.
        val r = 1.0f * ViewUtil.pxToDp(ScreenUtil.getScreenWidth()) / 2f - 20
        mNewsFeedHelper?.loadOneAd(arrayOf(r, 0f), requireActivity(), {//广告加载成功
            if (it != null && momentAdapter.data.size > 0) {
                // an ad goes at position 2 and then after every 7 items, each ad view in one free
                // slot only, as a view can have one parent
                (0 until momentAdapter.data.size).forEach { itPosition ->
                    if ((itPosition - 2) % 7 == 0 && momentAdapter.data[itPosition].type != TYPE_AD && momentAdapter.data.none { bean -> bean.adView == it }) {
                        val bean = MultipleAdBean(TYPE_AD, it)//news ad
                        momentAdapter.addData(itPosition, bean)
                    }
                }
            }

        }, {//广告关闭
            // Called when the user closes an ad: removes the first row holding that view and
            // stops.
            val data = momentAdapter.data
            var index = 0
            while (index < data.size) {
                if (data[index].adView == it) {
                    momentAdapter.remove(index)
                    break
                }
                index++
            }
        })
    }

    // Moment entries use TYPE_MOMENT with no ad view, which is what the ad insertion relies on to tell
    // ads from moments.
    private fun toAdBeans(list: List<MomentModel>): ArrayList<MultipleAdBean> {
        return ArrayList<MultipleAdBean>(list.size).apply {
            list.forEach {
                add(MultipleAdBean(TYPE_MOMENT, null, it))
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_new_moment
    }

    override fun initData(argments: Bundle?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Asks for the "hot" list starting from id 0.
        viewModel.loadMomentList(0, "hot")
    }

    override fun initView(rootView: View?) {
        adjustStatusBarHeight()
        firstChargeDialog = FirstChargeDialog()
        firstChargeDialog.setCallback(object : FirstChargeDialog.ChargeCallback {
            override fun hasCharge() {
                pickRandomLive()
            }
        })
        momentList = ArrayList<MultipleAdBean>()
        // Two vertical columns, with each item keeping its own height.
        val layoutManager = androidx.recyclerview.widget.StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL)
        rvMomentList.layoutManager = layoutManager
        rvMomentList.addItemDecoration(ReItemDecoration())
        rvMomentList.adapter = momentAdapter
        momentAdapter.setOnItemClickListener { adapter, view, position ->
            // An ad row has no moment and opens nothing here.
            val model = (adapter.data[position] as MultipleAdBean).moment ?: return@setOnItemClickListener
            // Moments with a video path open the video screen, and all others open the plain
            // dynamic screen.
            val targetPath = if (model.video_path.isNullOrEmpty()) {
                "/Moment/DynamicActivity"
            } else {
                "/Moment/DynamicVideoActivity"
            }
            PRouter.navigate(
                context, ARouter.getInstance()
                    .build(targetPath)
                    .withParcelable("DynamicItem", model)
                    .withString("isFake", isFake.toString())
            )
        }
        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // This listener fetches nothing. It shows the dialog only when the guide flag is
                // set, the user has not recharged and the dialog is not already shown, then ends
                // the load-more animation.
                if (ConstantCacha.isFistRechargeGuide && !ConstantCacha.isReCharge && !firstChargeDialog.isAdded) {
                    firstChargeDialog.show(requireFragmentManager())
                }
                refresh_layout.finishLoadMore()
            }
        })
       // The lambda receives the id to load next and forwards it to the view model. When
       // isXBOtherCharge is set without a recharge, it instead shows the dialog and marks the list
       // as having no more data.
       smartRefreshHelper= SmartRefreshHelper(momentAdapter,rvMomentList,refresh_layout,emptyView,5,0,true){
            if (ConstantCacha.isXBOtherCharge && !ConstantCacha.isReCharge) {
                if (!firstChargeDialog.isAdded) {
                    firstChargeDialog.show(requireFragmentManager())
                }
                momentAdapter.loadMoreEnd(true)
                refresh_layout.setNoMoreData(true)
                refresh_layout.finishRefresh()
            }else{
                viewModel.loadMomentList(it, "hot")
            }
        }
        // Starts the first load through the lambda above.
        smartRefreshHelper.refresh()

    }

    @SuppressLint("CheckResult")
    fun pickRandomLive() {
        ReposityManager.getInstance().getReposity(LiveReposity::class.java).liveList(
            UserInfoManager.getUserId().toString(), "rm"
        ).subscribe({ liveList ->
            if (liveList.isEmpty()) return@subscribe
            // Picks among at most the first three rooms: a list of 1 gives index 0, and a list of
            // 5 gives 0, 1 or 2.
            val random = (0..minOf(2, liveList.size - 1)).random()
            enterRoom(liveList[random])
        }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun enterRoom(liveModel: LiveModel) {
        // The room is entered only after getEntenModel succeeds, and the result is passed along as
        // "entenModel" with an empty ROOM_LIST.
        val roomId = liveModel.avRoomId
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .getEntenModel(liveModel.host.uid, roomId, "", UserInfoManager.getUserId())
            .subscribe({ model ->
                val list = ArrayList<LiveModel>()
                PRouter.navigate(
                    context, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel", liveModel)
                        .withSerializable("entenModel", model)
                        .withSerializable("ROOM_LIST", list), null
                )
            }, { it.printStackTrace() })
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun adjustStatusBarHeight() {
        //adjust status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val layoutParams = view_home_status.layoutParams as RelativeLayout.LayoutParams
            // Sets the placeholder view's height to the status bar height so the content starts
            // below it.
            layoutParams.height = StatusBarUtil.getStatusBarHeight(activity)
            view_home_status.layoutParams = layoutParams
        }
    }

    override fun onResume() {
        super.onResume()
        // The recharge check repeats on every resume until a result sets isReCharge, and the
        // observer then closes any open first-charge dialog.
        if (!ConstantCacha.isReCharge) {
            viewModel.checkRecharge()
        }
    }
}
