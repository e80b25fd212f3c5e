/*
 * Runs the app's main screen after login: it starts the customer-service, crash-report, media,
 * live-streaming licence and IM SDKs, then builds a bottom tab bar that drives a ViewPager of
 * fragments. Setup calls in setViewData, initView and onResume ask the view model for switches and
 * data. The observers in observeLiveData turn each result into a ConstantCacha flag, a dialog or a
 * jump to a live room. Tab titles, both icon lists and fragments share one index order, so a tab
 * is removed from all four lists at once. Listeners registered during setup with
 * UserStatusMonitor, IMManager and EventBus are unregistered in onDestroy.
 */
package com.talbevia.live.activity.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.match.MathchFriendFragment
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.FirstPushDialog
import com.talbevia.live.dialog.GuideMaotaiDialog
import com.talbevia.live.dialog.InviteRoomDialog
import com.talbevia.live.dialog.SignDialog
import com.talbevia.live.dialog.YouthModeDialog
import com.talbevia.live.widght.BottomTabLayoutView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.hapi.player.video.list.ListEngineManager
import com.quararen.beautify.BeautifyManager
import com.quararen.beautify.BeautyConfig
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.game.GameImManager
import com.quararen.logger.LogUtil
import com.quararen.moment.dynamic.NewMomentFragment
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.OsInfoUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.InLocalAccountBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.WebViewDailog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment.BaseDialogListener
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.helper.UserStatusMonitor.UserStatusListener
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.RandomMemu
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.biz.login.ProtocolAgainTipDialog
import com.galmeto.biz.login.ProtocolTipDialog
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.IMManager
import com.galmeto.im.SdkConfig
import com.galmeto.im.UserinfoProvider
import com.galmeto.module.chat.UnreadMsgHelper
import com.galmeto.module.chat.vh.MsgViewHolderFactory
import com.galmeto.module.search.SearchFragment
import com.galmeto.moudule.user.MeFragment
import com.galmeto.moudule.user.vip.ViewPagerSlide
import com.snail.antifake.jni.EmulatorDetectUtil
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.TIMCallBack
import com.tencent.rtmp.TXLiveBase
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/main/main")
class MainActivity : BaseActivity<MainViewModel>(), BaseDialogListener {
    /**
     * Set by bindTabViews(0) inside the "smallSearch" switch callback. They are lateinit, so the
     * refresh listener must not reach them before that callback has run.
     */
    lateinit var homeImageView: ImageView
    lateinit var homeTextView: TextView
    private lateinit var pageAdapter: CommonPagerAdapter
    /**
     * Last refresh state reported by HomeFragment. The listener acts only when a reported state
     * differs from this one.
     */
    var refreshing = false
    /**
     * Cancelled when a home refresh ends and when a "stopRotation" event arrives.
     */
    var rotateAnimator: ObjectAnimator? = null


    /**
     * Pager pages, in the same index order as titles, normalIcons and selectedIcons.
     */
    private var fragments = ArrayList<Fragment>()

    private var titles = ArrayList<String>()

    private var normalIcons = ArrayList<Int>()

    private var selectedIcons = ArrayList<Int>()

    /**
     * Kept as a field and added as the third page (index 2).
     */
    var matchFriendFragment = MathchFriendFragment()


    override fun requestLayoutId() = R.layout.activity_main

    /**
     * Each observer is bound to this activity's lifecycle. Null values are ignored, except in the
     * maoTaiGuide observer, where a null result still runs initAccountData.
     */
    override fun observeLiveData() {
        viewModel.run {
            //升级业务
            updateModel().observe(this@MainActivity, Observer { upDataModel ->
                upDataModel?.let {
                    // The FileProvider authority is built from the package name, e.g.
                    // "<packageName>.fileProvider".
                    UpdateHelper.getInstance(
                        this@MainActivity,
                        "$packageName.fileProvider"
                    ).showUpdate(it, false)
                }
            })

            firstRechargeGuideSwitch().observe(this@MainActivity, Observer {
                it?.let {
                    // onResume reads this flag together with isReCharge to decide whether to call
                    // queryRecharge.
                    ConstantCacha.isFistRechargeGuide = it.isSwitchs()
                }
            })

            xbChargeSwitch().observe(this@MainActivity, Observer {
                it?.let {
                    ConstantCacha.isXBCharge = it.isSwitchs()
                }
            })

            maoTaiGuide().observe(this@MainActivity, Observer {
                it?.let {
                    ConstantCacha.isMaotaiTune = it.isMaotaiTune()
                    ConstantCacha.isBuy=it.isBuy()
                    // Runs on every non-null guide result, and the null branch below runs it too,
                    // so the account dialogs are re-checked whenever this data arrives.
                    initAccountData()
                    if (ConstantCacha.isMaotaiTune) {
                        // The accounts already shown the guide are stored as a JSON array of
                        // InLocalAccountBean. If the current user id matches one entry's account,
                        // e.g. user 1001 against [{"account":"1001"}], hasShow becomes true and no
                        // dialog appears. If parsing yields null, hasShow stays false.
                        val spCache = SpUtil.getInstance(SPConstant.MaoTai.spName)
                        val s = spCache.getString(SPConstant.MaoTai.KEY_HAS_SHOW)
                        val accounts = JSONArray.parseArray(s, InLocalAccountBean::class.java)
                        var hasShow = false
                        accounts?.let { list ->
                            hasShow = list.any { account -> account.account == UserInfoManager.getUserId().toString() }
                        }
                        if (!hasShow) {
                            if (ConstantCacha.isBuy == 0){
                                // The guide appears only for users who have not bought (isBuy ==
                                // 0), 4 s after the result arrives. The wait holds while the
                                // activity is not resumed, so the dialog never shows after its
                                // state is saved; it is cancelled if the activity is destroyed.
                                lifecycleScope.launchWhenResumed {
                                    delay(4000L)
                                    GuideMaotaiDialog().show(supportFragmentManager, "guideMaotaiDialog")
                                }
                            }
                        }
                    }
                } ?: kotlin.run {
                    initAccountData()
                }
            })

            rechargeModel().observe(this@MainActivity, Observer {
                it?.let {
                    // The recharge state gates queryRecharge in onResume and the first-charge
                    // redirect in onPageSelected.
                    ConstantCacha.isReCharge = it.isRecharge()
                }
            })

            signList().observe(this@MainActivity, Observer {
                it?.let {
                    SignDialog.newInstance(it).show(supportFM)
                }
            })


            enterRoomWrap().observe(this@MainActivity, Observer {
                it?.let {
                    // An empty list is passed as ROOM_LIST, so the room screen receives no
                    // neighbouring rooms from here.
                    val roomList = ArrayList<LiveModel>()

                    // Opens the viewer room with the LiveModel as a parcelable and the enter model
                    // as a serializable under the key "entenModel". Both enterRoom calls in this
                    // class end here.
                    ARouter.getInstance()
                        .build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable(
                            "liveModel",
                            it.liveModel
                        )
                        .withSerializable("entenModel", it.enterModel)
                        .withSerializable("ROOM_LIST", roomList)
                        .also { postcard ->
                            PRouter.navigate(this@MainActivity, postcard, null)
                        }
                }
            })

            activeModel().observe(this@MainActivity, Observer {
                it?.let {
                    ActiveDialog.newInstance(it).show(supportFM)
                }
            })

            userInfoData().observe(this@MainActivity, Observer {
            })
            countData().observe(this@MainActivity, Observer {})
            statusData().observe(this@MainActivity, Observer {})

            emulatorAllowed().observe(this@MainActivity, Observer<Boolean> {
                // The emulator check runs only when the server reports that emulators are not
                // allowed. On a detected emulator, the positive button opens login, logs out with
                // code 1 and finishes this activity.
                if (!it) {
                    val isEmulator = EmulatorDetectUtil.isEmulator(this@MainActivity)
                    if (isEmulator)
                        CommonTipDialog.newInstance("提示", "检测到您正在使用模拟器，请用手机登录", false, "确定")
                            .setDefaultListener(object : BaseDialogListener {
                                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                    // Navigation starts from whatever activity ActivityManager
                                    // reports as current, not necessarily this one.
                                    PRouter.navigate(ActivityManager.getInstance().getCurrentActivity(), "/login/login")
                                    EnvironmentConfig.onLogout(1)
                                    this@MainActivity.finish()
                                }

                                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                                    super.onDialogNegativeClick(dialog, any)
                                }

                                override fun onDismiss(dialog: DialogFragment, any: Any) {
                                    super.onDismiss(dialog, any)
                                }
                            }).show(supportFM)

                }
            })
        }
    }


    /**
     * Initialises the SDKs before the view is built. The IM SDK config and user-info provider are
     * registered before IMManager.init is called.
     */
    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        LogUtil.log("MainActivity --- onActivityCreateStart")
        EmotionHelper.getInstance().init()
        // Customer service is set up with the app key and group id only when both are non-empty.
        // Otherwise the init overload that takes a BroadcastReceiver is used, with null.
        if (!TextUtils.isEmpty(EnvironmentConfig.ZHICHI_APP_KEY) && !TextUtils.isEmpty(
                EnvironmentConfig.ZHICHI_GROUP_ID
            )
        ) {
            CustomerserviceManager.getInstance()
                .init(
                    AppCache.getContext(),
                    EnvironmentConfig.ZHICHI_APP_KEY,
                    EnvironmentConfig.ZHICHI_GROUP_ID
                )
        } else {
            CustomerserviceManager.getInstance().init(AppCache.getContext(), null as BroadcastReceiver?)
        }

        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false) //初始化Bugly
        // With no login model, the safe call yields null, and null.toString() gives the user id
        // "null".
        CrashReport.setUserId(UserInfoManager.getLoginModel()?.uid.toString())

        //app 初始化
        MediaManager.init(AppCache.getContext())

        /**
         * 腾讯直播key
         */
        TXLiveBase.getInstance()
            .setLicence(
                AppCache.getContext(),
                EnvironmentConfig.TX_LICENCE,
                EnvironmentConfig.TX_KEY
            )
        IMManager.setSdkConfig(object : SdkConfig() {
            override fun getAppKey(): String {
                return EnvironmentConfig.APP_KEY
            }

            override fun getAppId(): String {
                return EnvironmentConfig.TMSDK_APPID
            }

            // Debug is on exactly when the build is not marked as a release.
            override fun getDeBug(): Boolean {
                return !EnvironmentConfig.ISRELESE
            }
            override fun getSmallAppKey(): String {
                return EnvironmentConfig.SA_APP_KEY
            }

            override fun getWeiXinKey(): String {
                return EnvironmentConfig.APP_WECHAT_KEY;
            }
        })

        // Each getter reads UserInfoManager at the moment it is called, so the IM layer sees the
        // current account. Missing values fall back to empty strings, and level falls back to 1.
        IMManager.setUserinfoProvider(object : UserinfoProvider {
            override fun getUserId(): String {
                return UserInfoManager.getUserId().toString()
            }

            override fun getNickname(): String {
                return UserInfoManager.getUserInfo()?.nickname ?: ""
            }

            override fun getAvatar(): String {
                return UserInfoManager.getUserInfo()?.avatar ?: ""
            }

            override fun getSig(): String {
                return UserInfoManager.getLoginModel()?.sig ?: ""
            }

            override fun getLevel(): Int {
                return UserInfoManager.getUserInfo()?.level ?: 1
            }

            override fun getStaticUrl(): String {
                return EnvironmentConfig.STATIC
            }

        })
        IMManager.getInstance().init(applicationContext)


    }

    /**
     * Expects a non-empty "liveModel" list extra and uses only its first element. The room is
     * entered only when the host uid is non-empty. enterRoom's result then reaches the
     * enterRoomWrap observer, which opens the room.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getParcelableArrayListExtra<LiveModel>("liveModel")?.let {
            val host = it[0].host
            if (!TextUtils.isEmpty(host.uid)) {
                viewModel?.enterRoom(it[0])
            }
        }
    }

    /**
     * The licence file in the cache dir is used only if it exists and is longer than 16 bytes;
     * otherwise an empty path is set. Init runs only above API 24. On API 25 it is skipped for
     * vivo and oppo brands. Example: API 25 on a vivo device leaves IS_BEAUTY_INIT untouched,
     * while API 28 on any brand calls BeautifyManager.init.
     */
    fun initBeauty() {
        val licPath = application.cacheDir.absolutePath +
                File.separator + "sensearlic" + File.separator + "SenseAR_Android.lic"
        val licFile = File(licPath)
        val mConfig = BeautyConfig()
        LogUtil.log("path--> $licPath")
        if (licFile.exists() && licFile.length() > 16) {
            mConfig.setLicensePath(licPath)
        } else {
            mConfig.setLicensePath("")
        }
        mConfig.setPreviewSize("640x480")
        mConfig.setCaptureSize("1280x720")
        if (Build.VERSION.SDK_INT > 24) {
            if (Build.VERSION.SDK_INT < 26) {
                if (Build.BRAND.toLowerCase().contains("vivo")) {
                } else {
                    if (Build.BRAND.toLowerCase().contains("oppo")) {
                    } else {
                        EnvironmentConfig.IS_BEAUTY_INIT = BeautifyManager.init(this, mConfig)
                    }
                }
            } else {
                EnvironmentConfig.IS_BEAUTY_INIT = BeautifyManager.init(this, mConfig)
            }
        }
    }

    @SuppressLint("NewApi")
    override fun initView(contentView: View?) {
        super.initView(contentView)

        StatusBarUtil.transparentStatusBar(this)

        // The translucent-navigation flag is cleared only on devices that report a navigation bar.
        if (OsInfoUtil.hasNavigationBar()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        // Accepting stores privacysc_update_time under KEY_PROTOCAL before resetting it to "0".
        // Reversing that order would store "0". Declining opens a second prompt. Accepting that
        // prompt does the same bookkeeping and dismisses the first dialog, the outer dialog, not
        // dialog2.
        if (EnvironmentConfig.privacyDialogShow) {
            val protocolTipDialog = ProtocolTipDialog.TipBuild()
                .setListener(object : BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        val spCache = SpUtil.getInstance(SPConstant.Protocol.spName)
                        spCache.putString(
                            SPConstant.Protocol.KEY_PROTOCAL,
                            EnvironmentConfig.privacysc_update_time
                        )
                        EnvironmentConfig.privacyDialogShow = false
                        EnvironmentConfig.privacysc_update_time = "0"
                    }

                    override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                        val again = ProtocolAgainTipDialog.TipBuild()
                            .setListener(object : BaseDialogListener {
                                override fun onDialogPositiveClick(dialog2: DialogFragment, any: Any) {
                                    val spCache = SpUtil.getInstance(SPConstant.Protocol.spName)
                                    spCache.putString(
                                        SPConstant.Protocol.KEY_PROTOCAL,
                                        EnvironmentConfig.privacysc_update_time
                                    )
                                    EnvironmentConfig.privacyDialogShow = false
                                    EnvironmentConfig.privacysc_update_time = "0"
                                    dialog.dismiss()
                                }
                            })
                            .build()
                        again.show(supportFM)
                    }
                }).build()
            protocolTipDialog.show(supportFM)
        }
        viewModel.run {
            loadHomeData()
            loadConfig()
            getResources()
        }
        window.setBackgroundDrawable(null)
        viewModel.getResources()
        GameImManager.start()


        // initView needs a login model; the !! throws if none exists.
        var uid = UserInfoManager.getLoginModel()!!.uid


        // Five tabs in pager order. Index 0 is the live tab whose views bindTabViews caches, and
        // index 3 is the one the "smallSearch" switch can remove.
        addTab("直播", R.drawable.botmenu_btn_heart_n, R.drawable.botmenu_btn_heart_s)
        addTab("广场", R.drawable.botmenu_btn_square_n, R.drawable.botmenu_btn_square_s)
        addTab("问答", R.drawable.botmenu_btn_message_n, R.drawable.botmenu_btn_message_s)
        addTab("搜索", R.drawable.botmenu_btn_search_n, R.drawable.botmenu_btn_search_s)
        addTab("我的", R.drawable.botmenu_btn_me_n, R.drawable.botmenu_btn_me_s)
        val homeFragment = HomeFragment()
        // Refresh changes are ignored unless the pager is on page 0. A change to true shows the
        // refresh icon and refreshes the hot page. A change to false restores the live icon with a
        // random label, reloads the hot page and stops the rotation.
        homeFragment.bindRefreshListener(object : HomeFragment.RefreshListener {
            override fun onRefresh(refreshing: Boolean) {
                if (findViewById<ViewPagerSlide>(R.id.mainPager).currentItem != 0) {
                    return
                }
                if (this@MainActivity.refreshing != refreshing) {
                    this@MainActivity.refreshing = refreshing
                    if (refreshing) {
                        homeImageView.setImageResource(R.drawable.botmenu_btn_refresh_s)
                        homeTextView.setText("刷新")
                        homeFragment.refreshHotPage()
                    } else {
                        homeImageView.setImageResource(R.drawable.botmenu_btn_live_s)
                        homeTextView.setText(RandomMemu.getLive())
                        homeFragment.reloadHotPage()
                        rotateAnimator?.cancel()
                    }
                }
            }
        })
        fragments.add(homeFragment)
        fragments.add(NewMomentFragment())
        fragments.add(matchFriendFragment)
        fragments.add(SearchFragment())
        fragments.add(MeFragment())


        // All tab bar and pager setup waits for this switch answer. When it is false, index 3 is
        // removed from all four lists together, leaving four tabs whose indexes still line up.
        viewModel.querySwitch("smallSearch") {
            if (!it) {
                titles.removeAt(3)
                normalIcons.removeAt(3)
                selectedIcons.removeAt(3)
                fragments.removeAt(3)
            }
            val dm = windowManager.defaultDisplay
            findViewById<BottomTabLayoutView>(R.id.bottomTabLayout).setTabs(
                titles,
                selectedIcons,
                normalIcons,
                dm.width,
                this
            )

            findViewById<BottomTabLayoutView>(R.id.bottomTabLayout).setOnItemClickListener(object :
                BottomTabLayoutView.OnItemClickListener {
                override fun onItemClick(position: Int, layout: LinearLayout?) {
                    // Clicking plays the scale animation on the tapped tab, then moves the pager.
                    // The pager's onPageSelected then syncs the bar.
                    playScaleAnimation(layout!!)
                    findViewById<ViewPagerSlide>(R.id.mainPager)
                        .setCurrentItem(position)

                }
            })

            // Setting the limit to the page count keeps every fragment alive when the user
            // switches tabs.
            findViewById<ViewPagerSlide>(R.id.mainPager).offscreenPageLimit = fragments.size
            pageAdapter = CommonPagerAdapter(fragments, supportFM)
            findViewById<ViewPagerSlide>(R.id.mainPager).adapter = pageAdapter
            // bindTabViews caches the icon and label views of the live tab (index 0) into
            // homeImageView and homeTextView, which the refresh listener changes.
            bindTabViews(0)
            // The pager opens on page 1, not on the live tab. The bar is reselected to match,
            // because bindTabViews just selected tab 0.
            findViewById<ViewPagerSlide>(R.id.mainPager).setCurrentItem(1)
            findViewById<BottomTabLayoutView>(R.id.bottomTabLayout).selectTab(1)
            findViewById<ViewPagerSlide>(R.id.mainPager).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // While isXBOtherCharge is set and the user has not recharged, landing on page
                    // 0 bounces back to page 1 and shows FirstChargeDialog. Its hasCharge callback
                    // then calls enterRandomLiveRoom. The bounce fires onPageSelected(1), which
                    // takes the else branch.
                    if (ConstantCacha.isXBOtherCharge && !ConstantCacha.isReCharge) {
                        when (position) {
                            0 -> {
                                findViewById<ViewPagerSlide>(R.id.mainPager).setCurrentItem(1)
                                findViewById<BottomTabLayoutView>(R.id.bottomTabLayout).selectTab(1)
                                val dialog = FirstChargeDialog()
                                dialog.show(supportFM!!)
                                dialog.setCallback(object : FirstChargeDialog.ChargeCallback {
                                    override fun hasCharge() {
                                        enterRandomLiveRoom()
                                    }
                                })
                            }
                            else -> {
                                // Selecting the already-current page only keeps the tab bar in
                                // step with swipes.
                                findViewById<ViewPagerSlide>(R.id.mainPager).setCurrentItem(position)
                                findViewById<BottomTabLayoutView>(R.id.bottomTabLayout).selectTab(position)
                            }
                        }
                    } else {
                        findViewById<ViewPagerSlide>(R.id.mainPager).setCurrentItem(position)
                        findViewById<BottomTabLayoutView>(R.id.bottomTabLayout).selectTab(position)
                    }
                }
            })
        }

        viewModel.querySwitch("smallWhisper") {
            EnvironmentConfig.showQiaoQiao = it

        }
        // The lucky-draw web dialog gets its URL through the "fragmentData" argument.
        if (UserInfoManager.getLoginModel() != null && UserInfoManager.getLoginModel()!!.isIsluckydraw()) {
            val dailog = WebViewDailog()
            val bundle = Bundle()
            bundle.putString("fragmentData", WebUrlConfig.LUCKY_TOAST)
            dailog.arguments = bundle
            dailog.show(supportFM, "WebViewDailog")
        }
        initAccountData()
        // true registers the callback; onDestroy passes false with the same object.
        IMManager.getInstance().registerLoginCallback(imLoginCallback, true)
    }


    /**
     * An invite whose auid is non-empty and does not start with "0", with is_jylive == 1, shows
     * InviteRoomDialog, clears the saved room and returns early, skipping the youth check.
     * Otherwise the stored day is compared with today as yyyy-MM-dd text and then overwritten with
     * today. On the first call of a day the two differ and a non-newX user sees YouthModeDialog.
     * Later calls that day find them equal.
     */
    private fun initAccountData() {

        if (UserInfoManager.getLoginModel()?.jyInviteInfo != null && !TextUtils.isEmpty(UserInfoManager.getLoginModel()?.jyInviteInfo?.auid) && !UserInfoManager.getLoginModel()?.jyInviteInfo?.auid!!.startsWith(
                "0"
            )
        ) {
            if (UserInfoManager.getLoginModel()?.jyInviteInfo?.is_jylive == 1) {
                val dailog = InviteRoomDialog()
                dailog.show(supportFM)
                val lastliveSp = SpUtil.getInstance("lastliveRoome")
                lastliveSp.putString("room", "")
                return
            }
        }
        //上次打开的日期
        val openTimeSp = SpUtil.getInstance("youth")
        val lastOpenTime = openTimeSp.getString("openTime", "2019-11-28")
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val todayTime = sdf.format(Date())
        LogUtil.log("lastOpen $lastOpenTime  todayTime $todayTime")
        openTimeSp.putString("openTime", todayTime)
        val newX = UserInfoManager.getLoginModel()?.isNewX() ?: false



        if (lastOpenTime != todayTime) {
            if (!newX) {
                YouthModeDialog.getInstance().show(supportFM)
                YouthModeDialog.getInstance().setClickDismiss(object : YouthModeDialog.ClickDismiss {
                    override fun onClickDismiss() {
                    }
                })
            }
        } else if (!newX) {
            UserInfoManager.getLoginModel()!!.isNewAnchorTJ()
        }

        // The saved last room is cleared on every path through this method.
        val lastliveSp = SpUtil.getInstance("lastliveRoome")
        lastliveSp.putString("room", "")

    }

    /**
     * selectTab returns the tab's LinearLayout, and this also selects that tab. Child 0 must be
     * the icon and child 1 the label, or the casts throw.
     */
    private fun bindTabViews(currentItem: Int): Int {
        val childAt =
            findViewById<BottomTabLayoutView>(R.id.bottomTabLayout).selectTab(currentItem) as LinearLayout
        homeImageView = childAt.getChildAt(0) as ImageView
        homeTextView = childAt.getChildAt(1) as TextView
        return currentItem
    }

    /**
     * Both axes grow together from 0.8 to 1.0 over 500 ms, giving a short pop on tap.
     */
    private fun playScaleAnimation(view: View) {
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f)
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f)

        val animatioSet = AnimatorSet()
        animatioSet.play(scaleXAnimator).with(scaleYAnimator)
        animatioSet.duration = 500
        animatioSet.start()
    }


    /**
     * Only a FirstPushDialog carrying a LiveModel triggers an action, entering that room. Any
     * other dialog or payload is ignored.
     */
    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
        when (dialog) {
            is FirstPushDialog -> {
                when (any) {
                    is LiveModel -> {
                        viewModel.enterRoom(any)
                    }
                }
            }
        }

    }

    override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
        super.onDialogNegativeClick(dialog, any)
    }

    override fun onDismiss(dialog: DialogFragment, any: Any) {
        super.onDismiss(dialog, any)
    }

    override fun onStart() {
        super.onStart()
        LogUtil.log("生命周期 onStart")
    }


    /**
     * MsgViewHolderFactory.counter is reset on each resume. The heartbeat starts here and onPause
     * stops it. queryRecharge runs only while the first-recharge guide is on and the user has not
     * recharged. With adolescent mode on, every resume opens the youth-mode screen, and the !!
     * requires a login model.
     */
    override fun onResume() {
        super.onResume()
        MsgViewHolderFactory.counter = 0
        viewModel.run {
            heartBeat()
            queryAdArea()
            refreshUserState()
            refreshWallet()
            refreshTasks()
            refreshMessages()
            if (ConstantCacha.isFistRechargeGuide && !ConstantCacha.isReCharge){
            queryRecharge()
            }
            if (UserInfoManager.getLoginModel()!!.isOpenAdolescent()) {
                PRouter.navigate(this@MainActivity, "/Youth/YouthModeActivity")
            }
        }

        UnreadMsgHelper.getInstance().refresh()

        LogUtil.log("生命周期 onResume")
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopHeartBeat()
        LogUtil.log("生命周期 onPause")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.log("生命周期 onStop")
    }


    /**
     * After the IM login succeeds, the client joins the configured big group. On failure it shows
     * the message and code, opens login and finishes this activity.
     */
    private val imLoginCallback: TIMCallBack = object : TIMCallBack {
        override fun onSuccess() {
            IMManager.joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID)
        }

        override fun onError(code: Int, msg: String?) {
            ToastUtil.show(
                AppCache.getContext(),
                "$msg\n错误码： $code"
            )
            PRouter.navigate(
                this@MainActivity,
                "/login/login"
            )
            this@MainActivity.finish()
        }
    }

    /**
     * Registered in setViewData. Logging out finishes this screen, and switching accounts re-runs
     * the invite and youth-mode checks. onLogin does nothing.
     */
    private val userStatusMonitor = object : UserStatusListener {
        override fun onLoginOut() {
            this@MainActivity.finish()
        }

        override fun onSwitch(loginData: LoginModel) {
            initAccountData()
        }

        override fun onLogin(loginModel: LoginModel) {}
    }

    /**
     * The listeners are unregistered before super.onDestroy. GameImManager.stop pairs with the
     * start call in initView.
     */
    override fun onDestroy() {
        UserStatusMonitor.register(userStatusMonitor, false)
        IMManager.getInstance().registerLoginCallback(imLoginCallback, false)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        GameImManager.stop()
        LogUtil.log("生命周期 onDestroy")

    }


    /**
     * A full-screen list player exits full screen first. Otherwise the task moves to the
     * background, so this activity is not finished by back.
     */
    override fun onBackPressed() {
        ListEngineManager.currentPlayer()?.let {
            if (it.isFullScreen()) {
                it.exitFullScreen()
                return
            }
        }
        moveTaskToBack(true)
    }

    /**
     * Page 0 stays a HomeFragment, because only index 3 is ever removed, so the current home page
     * is refreshed whenever the activity comes back from stopped.
     */
    override fun onRestart() {
        super.onRestart()
        if (fragments[0] is HomeFragment) {
            (fragments[0] as HomeFragment).refreshCurrentPage()
        }
    }

    /**
     * Delivered on the main thread while registered, from setViewData until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopRotaon(messageEvent: MessageEvent) {
        if (messageEvent.message == "stopRotation") {
            LogUtil.log("停止旋转")
            rotateAnimator?.cancel()
        }
    }


    /**
     * Fires the queries whose results reach the observers in observeLiveData. It also registers
     * for user status and EventBus, and sets the "isShow" flag to true in each of several
     * preference files.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        UserStatusMonitor.register(userStatusMonitor, true)
        viewModel.run {
            checkUpdate()
            querySignList()
            queryFirstRechargeGuide()
            queryXbCharge()
            queryMaoTaiGuide()
            queryActive()
            queryEmulatorAllowed()
            queryUserInfo()
            trackSkin()
            queryCount()
            queryPhoneNumberState()
        }
        EventBus.getDefault().register(this)
        RoomStartCheckHelper(this).check()
        val lastliveSp = SpUtil.getInstance("lastliveRoome")
        lastliveSp.putBoolean("isShow", true)
        val fortifiedDraw = SpUtil.getInstance("fortifiedDialog")
        fortifiedDraw.putBoolean("isShow", true)
        val flowerDrawpName = SpUtil.getInstance("flowerNoticeDialog")
        flowerDrawpName.putBoolean("isShow", true)
        val sendMsgFloat = SpUtil.getInstance("sendMsgFloat")
        sendMsgFloat.putBoolean("isShow", true)
        val clearYlbInfo = SpUtil.getInstance(SPConstant.User.spName)
        clearYlbInfo.putBoolean("yiyuanbixin", true)


        // The gift-shell flag changes only when the login model has a non-empty value. "1" sets it
        // true, and any other value sets false.
        if (!TextUtils.isEmpty(UserInfoManager.getLoginModel()!!.room_show_newshell)) {
            EnvironmentConfig.isUseGiftShell = UserInfoManager.getLoginModel()!!.room_show_newshell == "1"
        }


    }

    private fun addTab(title: String, normalIcon: Int, selectedIcon: Int) {
        titles.add(title)
        normalIcons.add(normalIcon)
        selectedIcons.add(selectedIcon)
    }


    /**
     * Moves to page 0, then loads the "rm" live list and enters a random room among the first
     * min(3, size). Example: with 5 rooms the index is 0 to 2, with 2 rooms it is 0 or 1, and with
     * none nothing happens. Errors are only printed.
     */
    @SuppressLint("CheckResult")
    fun enterRandomLiveRoom() {

        findViewById<ViewPagerSlide>(R.id.mainPager).setCurrentItem(0)
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .liveList(UserInfoManager.getUserId().toString(), "rm")
            .subscribe({ liveList ->
                // 从前三个直播间中随机进入一个
                if (liveList.isNotEmpty()) {
                    var random = (0 until minOf(3, liveList.size)).random()
                    viewModel?.enterRoom(liveList[random])
                }
            }, { it.printStackTrace() })

    }
}
