/*
 * Builds the home screen: a ViewPager of sub-page fragments under a MagicIndicator tab strip, plus
 * floating widgets for the daily draw, sign-in, new-account gift and last visited live room. The
 * code relies on initData filling pageList and tabTitles before initView hands the list to the
 * pager adapter. configLiveData and guideLiveData from HomeSubPageViewModel decide whether the
 * daily-draw view shows and whether a web page is preloaded on first open. Each page selection
 * reports a tab code and may post InviteRunnable on the main thread. Each sub-page's top-state
 * change is forwarded to refreshListener, and EventBus events switch tabs or refresh the last-room
 * card.
 */
package com.talbevia.live.activity.main.homepage

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPageWithAds
import com.talbevia.live.activity.main.homepage.pages.FocusonFragment
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.MkfRoomFragment
import com.talbevia.live.activity.main.homepage.pages.NewestFragment
import com.talbevia.live.dialog.InviteFriendRoomDialog
import com.talbevia.live.event.EventCurrentFragment
import com.alibaba.fastjson.JSON
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.json.JsonUtil
import com.quararen.moment.dynamic.MomentActivity
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BaseFragment
import com.galmeto.base.BaseLazyLoadFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.RandomMemu
import com.galmeto.base.vm.GoRoomViewModel
import com.galmeto.base.widget.CompatWebView
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.base.widget.SignView
import com.galmeto.live.room.dialog.WxBindWxDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.fragment_home.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.WebDialogFragment

/**
 * The fragment is its own pager listener; only onPageSelected does any work, and the two scroll
 * callbacks are empty.
 */
class HomeFragment : BaseFragment<HomeSubPageViewModel>(), View.OnClickListener, ViewPager.OnPageChangeListener {
    lateinit var hotHomePageFragment: HotHomePageFragment
    lateinit var makeFriendsFragment: MkfRoomFragment
    /**
     * Call this before any sub-page reports a top-state change, because the callbacks set up in
     * initData dereference refreshListener with !!.
     */
    fun  bindRefreshListener( listener:RefreshListener){
        refreshListener = listener
    }
    /**
     * tabs
     */
    private var tabTitles = arrayOf("关注", "热门", "最新")
    /**
     * pages
     */
    private val pageList = arrayListOf<BaseLazyLoadFragment<*>>()
    var refreshListener: RefreshListener? = null
    override fun requestLayoutId() = R.layout.fragment_home
    var currentPageIndex = 1

    override fun observeLiveData() {
        // Shows and starts the daily-draw view through showDailyDraw when isShowDailyDraw is true,
        // and hides it otherwise.
        viewModel.configLiveData.observe(this, Observer {
            if (it!!.isShowDailyDraw) {
                showDailyDraw()
            } else {
                mainWebpView.visibility = View.GONE
            }

        })

        viewModel.guideLiveData.observe(this, Observer {

            // The flag is cleared before loading, so later emissions of guideLiveData skip the
            // preload.
            if (EnvironmentConfig.isFirstOpen) {
                EnvironmentConfig.isFirstOpen = false
                // This WebView is built on the application context and is never added to a layout.
                // It loads the page with DOM storage, database and app cache enabled, and the
                // cache lives under cacheDir/web_cacha.
                val webView = CompatWebView(mContext.applicationContext)
                webView.clearCache(true)
                webView.settings.domStorageEnabled = true
                webView.settings.databaseEnabled = true
                webView.settings.setAppCacheEnabled(true)
                val webCachePath =
                    mContext.getCacheDir().absolutePath + File.separator + "web_cacha"
                webView.settings.setAppCachePath(webCachePath)
                // For example, appId A and chanic B produce href?app=A&tune=B, with both values
                // appended to href as it is.
                webView.loadUrl(it.golden_autumn_card.href+"?app=${BaseApplication.appId}&tune=${BaseApplication.chanic}")
            }

            if (it.wxGuide != null) {
                // The step config is stored as JSON only when the list is non-empty, so an empty
                // list leaves any earlier stored config in place.
                if (it.wxGuide.config != null && it.wxGuide.config.size > 0) {
                    val config: String = JSON.toJSONString(it.wxGuide.config)
                    SpUtil
                        .getInstance(SPConstant.NewAccount.spName)
                        .putString(SPConstant.NewAccount.KEY_CONFIG_STEP, config)
                }
                // These two cache fields are set whenever wxGuide is present, even when its config
                // was empty.
                ConstantCacha.newPersonClaimPhase = it.wxGuide.step
                ConstantCacha.newPersonIsFirstInRoom = it.enterRoomFlag
            }
        })
    }

    /**
     * Opens the sign-in web page in a WebDialogFragment on the child fragment manager; the
     * SignView callback in initData calls this.
     */
    fun showSignIn(){
        var  mode:WebTransportModel=WebTransportModel()
        mode.url=WebUrlConfig.SIGN_IN
        var  signInDialog:WebDialogFragment =WebDialogFragment.newInstance()
        signInDialog.setTransportModel(mode)
        signInDialog.show(childFragmentManager)
    }


    /**
     * 右下角礼物点击
     */
    private val goRoomViewModel by lazy { ViewModelProviders.of(this).get(GoRoomViewModel::class.java) }

    override fun initView(rootView: View?) {
        // pre_add follows this fragment's lifecycle and is keyed by the current user id as a
        // string.
        lifecycle.addObserver(pre_add)
        pre_add.setUid(UserInfoManager.getUserId().toString())
        // Relies on initData having filled pageList. With three pages, all of them stay alive
        // offscreen; with an empty list the limit would be 0 and the pager would have no pages.
        vpHomePages.offscreenPageLimit = pageList.size
        val commonPagerAdapter = CommonPagerAdapter(pageList, supportFM)

        vpHomePages.adapter = commonPagerAdapter
        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.7f
        commonNavigator.adapter = commonNavigatorAdapter
        miHomeTabs.setNavigator(commonNavigator)
        ViewPagerHelper.bind(miHomeTabs, vpHomePages)
        // Opens on index 1, the hot page, the same value as the default currentPageIndex.
        vpHomePages.currentItem = 1
        vpHomePages.addOnPageChangeListener(this)
        lottieNewAccountGift.setOnClickListener {
            val userInfo = UserInfoManager.getUserInfo()
            // Tourists (is_tourist == 1) get the bind dialog, and every other user, including a
            // null userInfo, goes to goRoomViewModel.getSuitRoom().
            if (userInfo != null && userInfo.is_tourist == 1) {
                val dialog = WxBindWxDialog()
                dialog.show(supportFM, "wx")
            } else {
                goRoomViewModel.getSuitRoom()
            }
        }
        viewModel.loadData()
        // Registered with true here and with false in onDestroy; of the listener's callbacks, only
        // onSwitch does anything, and it reloads the view model data.
        UserStatusMonitor.register(userStatusListener, true)
    }

    /**
     * 用户登录状态监控
     */
    private val userStatusListener = object : UserStatusMonitor.UserStatusListener {
        override fun onLogin(loginModel: LoginModel) {}
        override fun onSwitch(loginData: LoginModel) { //切换登录
            viewModel.loadData()
        }
        override fun onLoginOut() {}

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ivSearch.setOnClickListener(this)
        ivMoment.setOnClickListener(this)
        ivMsg.setOnClickListener(this)
    }

    override fun initData(argments: Bundle?) {
        hotHomePageFragment =HotHomePageFragment()
        makeFriendsFragment=MkfRoomFragment()

        // The pages are added in tab order, so indexes 0, 1 and 2 match tabTitles and the report
        // codes in onPageSelected.
        pageList.add(FocusonFragment())
        pageList.add(hotHomePageFragment)
        pageList.add(NewestFragment())

        // The two base types declare separate listener interfaces, so each branch passes the
        // sub-page's Boolean to refreshListener.onRefresh unchanged. Pages of any other type get
        // no listener.
        for (page in pageList) {
            if (page is BaseHomeSubPage<*>) {
                page.setOnRefreshListener(object : BaseHomeSubPage.RefreshListener {
                    override fun onTopStateChanged(isTop: Boolean) = refreshListener!!.onRefresh(isTop)
                })
            } else if (page is BaseHomeSubPageWithAds<*>) {
                page.registerRefreshListener(object : BaseHomeSubPageWithAds.RefreshListener {
                    override fun onTopStateChanged(isNotTop: Boolean) = refreshListener!!.onRefresh(isNotTop)
                })
            }
        }

        // Overwrites the initial titles, and must run before the navigator adapter first reads
        // tabTitles in getTitleView.
        tabTitles[0]=RandomMemu.getAttention()
        tabTitles[1]=RandomMemu.getHot()
        tabTitles[2]=RandomMemu.getNews()

        signView.setOnCallback(object : SignView.CallBackSign {
            override fun openSignWeb() {
                showSignIn()
            }
            override fun signOver() {
                viewModel.signOver()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            ivSearch -> {
                PRouter.navigate(requireContext(), "/search/search")
            }
            ivMoment -> {
                startActivity(Intent(requireContext(), MomentActivity::class.java))
            }
            ivMsg -> {
                PRouter.navigate(requireActivity(), "/message/conversation")
            }
        }
    }

     /**
      * The ?. call yields -1 when the pager view is gone, and then nothing reloads. Otherwise the
      * page at the pager index reloads through the method its base type offers, and other page
      * types are ignored.
      */
     fun refreshCurrentPage() {
        val currentIndex = vpHomePages?.currentItem ?: -1
        if (currentIndex >= 0) {
            val fragment: Fragment = pageList[currentIndex]
            if (fragment is BaseHomeSubPage<*>) {
                fragment.reload()
            } else if (fragment is BaseHomeSubPageWithAds<*>) {
                fragment.reloadData()
            }
        }
    }


     /**
      * reloadHotPage resumes the hot page's adapters, while refreshHotPage below pauses them.
      */
     fun reloadHotPage() {
         hotHomePageFragment.resumeAdapters()
     }

     fun refreshHotPage()=hotHomePageFragment.pauseAdapters()


    /**
     * A single instance is kept so that removeCallbacks cancels the same object that postDelayed
     * scheduled.
     */
    private  var inviteRunnable:InviteRunnable =InviteRunnable();
    /**
     * Builds one scaling title per entry in tabTitles, shown grey when unselected and red when
     * selected, plus a single rounded line indicator.
     */
    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount() = tabTitles.size
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = ScaleTransitionPagerTitleView(context)
            titleView.text = tabTitles[index]
            titleView.textSize=22F
            val dp = ViewUtil.dpToPx(3F)
            titleView.setPadding(dp, 0, dp, 0)
            titleView.setNormalColor(Color.parseColor("#FF9B9B9B"))
            titleView.setSelectedColor(Color.parseColor("#FFFF4444"))
            // Tapping a title switches the pager, and ViewPagerHelper.bind in initView keeps the
            // strip in step when the user swipes.
            titleView.setOnClickListener {
                vpHomePages.currentItem=index
            }
            return titleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.setColors(Color.parseColor("#FFFD9A9A"))
            indicator.setRoundRadius(2F)

            return indicator
        }
    }

    /**
     * Indexes 0 to 3 each report a short tab code with "1" through reportTab; any other index
     * reports nothing.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> viewModel.reportTab("gz","1")
            1 -> viewModel.reportTab("rm","1")
            2 -> viewModel.reportTab("zx","1")
            3 -> {
                viewModel.reportTab("fj","1")
                LogUtil.log("onPageSelected 11")
            }
        }
        // At position 4 with no usable invite info, the invite is posted after 3000 ms. Any other
        // position cancels a pending post, so quickly swiping away drops the invite.
        if(position==4){
            var jyInviteInfo = UserInfoManager.getLoginModel()!!.jyInviteInfo
            // the invite dialog is not scheduled for users who are already live
            if (jyInviteInfo == null
                || TextUtils.isEmpty(jyInviteInfo.auid)
                || jyInviteInfo.auid == "0"
                || jyInviteInfo.is_jylive != 1
            ) {
                var spUtil = SpUtil.getInstance("invite")
                // Dates are compared as yyyy-MM-dd strings. If openTime holds yesterday's date the
                // strings differ and the runnable is posted; after the dialog shows, openTime
                // equals today and later selections today skip it.
                var date = SimpleDateFormat("yyyy-MM-dd").format(Date())
                var str = spUtil.getString("openTime", "2019-11-28")
                if (str != date) {
                    MainThreadHelper.postDelayed(inviteRunnable,3000)
                }
            }
        }else{
            MainThreadHelper.removeCallbacks(inviteRunnable)
        }

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Receives the sub-pages' top-state Boolean as forwarded from initData.
     */
    interface RefreshListener {
        fun onRefresh(noStop: Boolean)
    }

    override fun onResume() {
        super.onResume()
        // The last room is stored as LiveModel JSON under "room", and "isShow" defaults to true.
        // An empty string hides the card, and otherwise the card is bound and made visible after
        // 300 ms.
        var lastLive=SpUtil.getInstance("lastliveRoome").getString("room", "")
        var visible=SpUtil.getInstance("lastliveRoome").getBoolean("isShow", true)
        LogUtil.log("lastLive "+lastLive)
        if(!TextUtils.isEmpty(lastLive)&&visible){
            var model = JsonUtil.fromJson(lastLive, LiveModel::class.java)
            lastLiverRoom.bind(model, supportFM)
            lastLiverRoom.postDelayed(Runnable {
                lastLiverRoom.visibility=View.VISIBLE
            },300)
        }else{
            lastLiverRoom.visibility=View.GONE
        }
        // Refreshes the sign widget on every resume, not only on first display.
        signView.refresh()
    }
    /**
     * Jumps straight to the event's index; ViewPager clamps an index outside its adapter range to
     * the nearest valid page.
     */
    @Subscribe
    fun onEvent(event: EventCurrentFragment) {
        vpHomePages.currentItem = event.index
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so both subscribers below stay
     * registered across view re-creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registEventBus(this)
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        // signView is a synthetic view lookup, so it is checked for null before its timer is
        // stopped.
        if(signView!=null){
            signView.stopTimer()
        }
        UserStatusMonitor.register(userStatusListener, false)
        super.onDestroy()

    }
    /**
     * Acts only on the START_REFRESH_LIVE message, and only while the last-room card is actually
     * on screen, as isShown also requires visible ancestors.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLast(messageEvent: MessageEvent){
        if(messageEvent.message.equals("START_REFRESH_LIVE")){
            LogUtil.log("refresh_last")
            if(lastLiverRoom.isShown){
                lastLiverRoom.refreshLive()
            }
        }
    }
    /**
     * Besides showing the animation, each call fires a statistics request through subscribe()
     * without handling its result. The click handler reports point 18 and opens the draw page with
     * burType 18.
     */
    fun showDailyDraw(){
        mainWebpView.visibility=View.VISIBLE
        LogUtil.log("refresh_DAILY_DRAW")
        mainWebpView.loadRes(R.drawable.day_lucy)
        mainWebpView.setAutoPlay(true)
        mainWebpView.setOnClickListener {
            BuryPointHelper.buryStatistic(18)
            val model = WebTransportModel()
            model.url = WebUrlConfig.FLOWER_DRAW
            model.burType=18
            val dialog = WebDialogFragment.newInstance()
            dialog.setTransportModel(model)
            dialog.show(childFragmentManager)
        }
        // The click listener above is replaced, not added, when configLiveData emits again, but
        // this request is sent on every call.
        ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(),"2","mrhl")    .subscribe()
    }
    /**
     * Rechecks everything when it runs, because 3 s have passed: the pager must still be on index
     * 4, the fragment resumed and the date still unrecorded.
     */
    inner class InviteRunnable:Runnable{
        override fun run() {
            if (vpHomePages.currentItem == 4 && isResumed) {
                var spUtil = SpUtil.getInstance("invite")
                var existsTime = spUtil.getString("openTime", "2019-11-28")
                var date = SimpleDateFormat("yyyy-MM-dd").format(Date())
                if (existsTime != date) {
                    // openTime is written only when a live model exists and the dialog is shown,
                    // so a null model lets a later selection try again the same day.
                    var currentLiveModel = makeFriendsFragment.currentLiveModel()
                    if (currentLiveModel != null) {
                        spUtil.putString("openTime", date)
                        var inviteFriendRoomDialog = InviteFriendRoomDialog()
                        inviteFriendRoomDialog.setLiveModel(currentLiveModel)
                        inviteFriendRoomDialog.show(supportFM)
                    }
                }
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
