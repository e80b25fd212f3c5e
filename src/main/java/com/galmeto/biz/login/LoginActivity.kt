/*
 * Login screen that plays a looping background video, marks the last used login method and routes
 * QQ, WeChat, phone and tourist login through a protocol checkbox gate. setViewData injects the
 * routed extras, wires the listeners and asks the view model for two switches that decide the
 * checkbox state and the tourist entry. Login calls made in onClick report back through the
 * listener installed in observeLiveData, which drives the loading dialog and the next screen. The
 * type extra is read in many places: it decides what success and back do and is passed on to both
 * login2 and the phone route. The loading dialog is closed on errors, on pause, after cancelled
 * results and by a delayed runnable after resume.
 */
package com.galmeto.biz.login

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.PlatformType
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.quararen.ut.helper.RequestCodeCreator
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.bzupdate.UpdateHelper
import com.tencent.tauth.Tencent

import web.WebActivity

/**
 * @description 登录页面
 */
@Route(path = "/login/login")
class LoginActivity : BaseActivity<LoginViewModel>(), View.OnClickListener {

    /**
     * Generated once in the companion object, so onActivityResult can tell results carrying this
     * code apart from those handed to the sharing platform.
     */
    companion object {
        val loginRequestCode = RequestCodeCreator.generate()
    }


    /**
     * Routed extra, 0 by default. With 0, back exits the app; with 1, the back arrow shows, the
     * tourist entry stays hidden and a successful login only goes back.
     */
    @JvmField
    @Autowired(required = false)
    var type: Int = 0

    /**
     * Filled by ARouter injection in setViewData; a non-empty value is shown once in a tip dialog
     * with no cancel button.
     */
    @JvmField
    @Autowired(required = true)
    var tipMessage: String = ""


    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun observeLiveData() {
        // The listener is set directly on the view model, so login2 and touristLogin report
        // through these callbacks rather than through LiveData.
        viewModel.listener = object : LoginViewModel.LoginResultListener {

            override fun onLoginStart() {
                LogUtil.log("lgoin--onLoginStart")
                showLoadDialog("")
            }

            override fun onLoginError(e: Throwable) {


                LogUtil.log("lgoin--onLoginFailed")
                // A RenovaceException with code 500 gets a dialog saying an existing account must
                // be bound before phone one-tap login. Any other code, or any other exception
                // type, shows Utility.getErrMsg of the message as a toast.
                if (e is RenovaceException) {

                    if (e.getCode() == 500) {
                        CommonTipDialog.TipBuild()
                            .setTittle("提示")
                            .setContent("请先绑定已有账号，再使用手机号一键登录，平台暂不支持手机号注册")
                            .isNeedCancelBtn(false)
                            .build().show(supportFM)

                    } else {
                        ToastUtil.show(this@LoginActivity, Utility.getErrMsg(e.message))
                    }

                } else {
                    ToastUtil.show(this@LoginActivity, Utility.getErrMsg(e.message))
                }

                // Every error path ends here, closing the dialog opened in onLoginStart.
                hideLoadDialog()
            }

            override fun onLoginSuccess(loginData: LoginModel) {
                hideLoadDialog()
                // With type 1 the screen just returns to the previous one, so the update check,
                // EnvironmentConfig.onLogin and the main route are all skipped.
                if (type==1){
                    onBackPressed()
                    return
                }

                LogUtil.log("lgoin--onLoginSuccess")

                // The update check starts first, then the login data goes to EnvironmentConfig
                // before routing to /main/main. finish removes this screen so back does not return
                // to it.
                UpdateHelper.getInstance(
                    this@LoginActivity,
                    this@LoginActivity.packageName + ".fileProvider"
                ).check()
                    hideLoadDialog()
                    EnvironmentConfig.onLogin(loginData)

                    PRouter.navigate(this@LoginActivity, "/main/main")
                    finish()
            }
        }
        // Null emissions are ignored; a non-null model is passed to showUpdate with false as its
        // second argument.
        viewModel.updataLiveData.observe(this, Observer<UpDataModel> {
            if (it != null) {
                UpdateHelper.getInstance(
                    this@LoginActivity,
                    this@LoginActivity.packageName + ".fileProvider"
                ).showUpdate(
                        it, false
                    )
            }

        })

    }


    override fun initView(contentView: View?) {
        super.initView(contentView)
        // From API 21 the layout extends under a transparent status bar; older versions use the
        // full-screen window flag instead.
        if (Build.VERSION.SDK_INT >= 21) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // All three badges are hidden first so at most one becomes visible; a last_referer other
        // than weixin, qq or sy leaves all three hidden.
        findViewById<TextView>(R.id.tvPhoneLast).visibility = View.GONE
        findViewById<TextView>(R.id.tvWeixinLast).visibility = View.GONE
        findViewById<TextView>(R.id.tvQqLast).visibility = View.GONE

        when (UserInfoManager.last_referer) {
            "weixin" -> {
                findViewById<TextView>(R.id.tvWeixinLast).visibility = View.VISIBLE
            }
            "qq" -> {
                findViewById<TextView>(R.id.tvQqLast).visibility = View.VISIBLE
            }
            "sy" -> {
                findViewById<TextView>(R.id.tvPhoneLast).visibility = View.VISIBLE
            }
        }
    }

    override fun requestLayoutId(): Int {

        return R.layout.login_activity
    }

    override fun setViewData(savedInstanceState: Bundle?) {


        // Injection must come before type and tipMessage are read below; until then they hold 0
        // and "".
        ARouter.getInstance().inject(this)

        if (type==1){
            findViewById<ImageView>(R.id.ivBack).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.ivLoginTourist).visibility=View.GONE
        }
        //关闭
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        //qq 登陆
        findViewById<ImageView>(R.id.loginByQQ).setOnClickListener(this)

        //微信 登陆
        findViewById<ImageView>(R.id.loginByWeixin).setOnClickListener(this)
        //游客登录
        findViewById<LinearLayout>(R.id.ivLoginTourist).setOnClickListener(this)
        //手机登录
        findViewById<ImageView>(R.id.btnPhone).setOnClickListener(this)

        // Returning true consumes long presses on the root view.
        mRootView.setOnLongClickListener {

            return@setOnLongClickListener true
        }

        //协议
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The choice is saved under protocolConfig / isAgreeProtocol and read back when
                // the privacyPolicy switch is on. Checking hides ivTipAgree, records statistic 8
                // and sets the Tencent SDK permission flag; unchecking shows ivTipAgree and
                // records 9.
                SpUtil.getInstance("protocolConfig").putBoolean("isAgreeProtocol", isChecked)
                if (isChecked) {
                    findViewById<ImageView>(R.id.ivTipAgree).visibility = View.GONE
                    BuryPointHelper.buryStatistic(8)
                    Tencent.setIsPermissionGranted(true)
                } else {
                    findViewById<ImageView>(R.id.ivTipAgree).visibility = View.VISIBLE
                    BuryPointHelper.buryStatistic(9)
                }
            }
        })
        findViewById<TextView>(R.id.tvUserPrivate).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener(this)


        //播放视频

        val videoUri =
            Uri.parse("android.resource://" + packageName + "/" + "raw/" + R.raw.land_video_new_x264)


        // On completion the URI is set again and playback restarts at 0, so the background video
        // loops.
        findViewById<VideoView>(R.id.videoView).setOnCompletionListener(object :
            MediaPlayer.OnCompletionListener {
            override fun onCompletion(p0: MediaPlayer?) {
                findViewById<VideoView>(R.id.videoView).setVideoURI(

                    videoUri

                ) //这里我是用到本地的视频文件

                findViewById<VideoView>(R.id.videoView).seekTo(0)
                findViewById<VideoView>(R.id.videoView).start()
            }
        })

        // Playback starts only after the completion listener is attached, so the very first run
        // already loops.
        findViewById<VideoView>(R.id.videoView).setVideoURI(
            videoUri

        ) //这里我是用到本地的视频文件

        findViewById<VideoView>(R.id.videoView).start()

        viewModel.checkUpdata()


        if (!TextUtils.isEmpty(tipMessage)) {
            CommonTipDialog.TipBuild()
                .setTittle("")
                .setContent(tipMessage)
                .isNeedCancelBtn(false)
                .build().show(supportFM)
        }

        // When privacyPolicy is true the checkbox restores the saved choice, defaulting to false;
        // when false it is pre-checked. Either assignment fires the listener above, which saves
        // the value again.
        viewModel.getSwitchs("privacyPolicy", LifeCircleCall(this, {
            if (it) {
                findViewById<CheckBox>(R.id.cbAgree).isChecked =
                    SpUtil.getInstance("protocolConfig").getBoolean("isAgreeProtocol", false)
            } else {
                findViewById<CheckBox>(R.id.cbAgree).isChecked = true
            }
        }))

        // The tourist entry follows the touristlogin switch only when type is not 1; with type 1
        // it stays hidden from above.
        if (type!=1){
            viewModel.getSwitchs("touristlogin", LifeCircleCall(this, {
                findViewById<LinearLayout>(R.id.ivLoginTourist).visibility =
                        if (it) View.VISIBLE else View.GONE
            }))
        }
    }

    override fun onPause() {
        super.onPause()
        // Any pending hide is removed and the dialog closed, so no loading dialog outlives the
        // pause.
        findViewById<VideoView>(R.id.videoView).suspend()
        MainThreadHelper.removeCallbacks(hideRunnable)
        hideLoadDialog()
        LogUtil.log("login--onPause")
    }

    override fun onResume() {
        super.onResume()
        // Reopens the background video that onPause suspended.
        findViewById<VideoView>(R.id.videoView).resume()

        // A dialog still open on resume is hidden after 3000 ms unless a callback closes it first;
        // removing the earlier post keeps a single pending hide.
        if (loadDialog != null && loadDialog!!.isShowing) {
            MainThreadHelper.removeCallbacks(hideRunnable)
            MainThreadHelper.postDelayed(hideRunnable, 3000L)
        }
        LogUtil.log("lgoin--onResume")
    }

    override fun onDestroy() {
        super.onDestroy()


    }


    /**
     * One shared instance, so removeCallbacks in onPause and onResume matches the runnable that
     * was posted.
     */
    private val hideRunnable = HideRunnable()

    inner class HideRunnable : Runnable {
        override fun run() {
            hideLoadDialog()
        }
    }


    /**
     * Agreement is read from the checkbox, not from the saved preference.
     */
    fun isProtocolAgreed(): Boolean {
        return findViewById<CheckBox>(R.id.cbAgree).isChecked
    }


    override fun onClick(v: View?) {

        // Branches compare the clicked view by identity with fresh findViewById lookups.
        when (v) {

            findViewById<ImageView>(R.id.loginByQQ) -> {

                runIfAgreed {
                    BuryPointHelper.buryStatistic(13)

                    // Results arrive through the listener set in observeLiveData; the statistic is
                    // recorded before the call.
                    viewModel.login2(this, PlatformType.QQ, type)
                }

            }

            findViewById<ImageView>(R.id.loginByWeixin) -> {

                runIfAgreed {
                    BuryPointHelper.buryStatistic(12)

                    viewModel.login2(this, PlatformType.WEIXIN, type)
                }
            }

            findViewById<ImageView>(R.id.btnPhone) -> {
                runIfAgreed {
                    // Phone login is a separate route; type is passed along as an Int extra.
                    val postcard = ARouter.getInstance().build("/login/loginbyphone")
                        .withInt("type", type)
                    PRouter.navigate(this, postcard)
                }


            }

            findViewById<LinearLayout>(R.id.ivLoginTourist) -> {
                runIfAgreed {
                    BuryPointHelper.buryStatistic(16)

                    viewModel.touristLogin()
                }

            }
            findViewById<TextView>(R.id.tvUserPrivate) -> {
                val transportModel = WebTransportModel()
                transportModel.title = "隐私政策"
                // Country CN picks the Ch privacy URL; any other country, empty included, gets the
                // Hk one. The current checkbox state is sent as isReadProtocol.
                val locale = resources.configuration.locale
                if (locale.country == "CN") {
                    transportModel.url = WebUrlConfig.privacyscCh

                } else {
                    transportModel.url = WebUrlConfig.privacyscHk
                }
                transportModel.isReadProtocol = findViewById<CheckBox>(R.id.cbAgree).isChecked

                WebActivity.start(this, transportModel)
            }
            findViewById<TextView>(R.id.tvUserAgreement) -> {
                val transportModel = WebTransportModel()
                transportModel.title = "用户协议"
                // Same locale rule as the privacy page: CN gets the Ch agreement URL, any other
                // country the Hk one.
                val locale = resources.configuration.locale
                if (locale.country == "CN") {
                    transportModel.url = WebUrlConfig.lanprotocolscCh

                } else {
                    transportModel.url = WebUrlConfig.lanprotocolscHk
                }
                transportModel.isReadProtocol = findViewById<CheckBox>(R.id.cbAgree).isChecked

                WebActivity.start(this, transportModel)

            }
        }

    }

    /**
     * Runs the action only while the checkbox is checked. Otherwise nothing is called: ivTipAgree
     * is shown and pulses, both scales going 1, 0.8, 1 together over 500 ms.
     */
    private fun runIfAgreed(function: () -> Unit) {
        if (isProtocolAgreed()) {
            function()
        } else {


            findViewById<ImageView>(R.id.ivTipAgree).visibility = View.VISIBLE

            val animatorY =
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivTipAgree), "scaleY", *floatArrayOf(1f, 0.8f, 1f))

            val animatorX =
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivTipAgree), "scaleX", *floatArrayOf(1f, 0.8f, 1f))

            val mAnimatorSet = AnimatorSet()

            mAnimatorSet.play(animatorX).with(animatorY)

            mAnimatorSet.duration = 500

            mAnimatorSet.start()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.log("lgoin--onActivityResult $requestCode --- $resultCode")
        // Results without loginRequestCode go to the current sharing platform, and only when that
        // platform is QQ.
        if (requestCode != loginRequestCode) {
            if (IcedShare.currentPlatformType() == PlatformType.QQ) {
                IcedShare.currentPlatform()?.onActivityResult(this, data, requestCode, resultCode)
            }

        }



        // Any cancelled result, whatever its request code, closes the loading dialog.
        if (resultCode == Activity.RESULT_CANCELED) {
            hideLoadDialog()

        }

    }

    override fun onBackPressed() {
        LogUtil.log("onBackPressed")
        // Type 0 exits the whole app through ActivityManager; any other type does a normal back,
        // which is also what onLoginSuccess relies on for type 1.
        if (type == 0) {
            ActivityManager.getInstance().exitApp()
        }else{
            super.onBackPressed()

        }
    }
}
