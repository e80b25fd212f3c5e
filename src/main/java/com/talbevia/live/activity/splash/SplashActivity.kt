/*
 * Runs the start-up chain: setViewData calls startFetch, a host config answer triggers startApp,
 * and the login result picks the next screen and closes this one. Meanwhile, a boot image is shown
 * if the view model sends one.
 */
package com.talbevia.live.activity.splash

import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.galmeto.base.BaseActivity
import com.quararen.prouter.PRouter
import com.talbevia.live.R

/** The launcher: resolves the host, shows the boot image, then opens the main or the login screen. */
class SplashActivity : BaseActivity<SplashViewModel>() {

    override fun requestLayoutId(): Int = R.layout.activity_splash

    override fun isToolBarEnable(): Boolean = false

    override fun observeLiveData() {
        // Any emission, whatever its value, starts the app.
        viewModel.hostConfigLiveData.observe(this) { viewModel.startApp() }
        viewModel.bootImgLiveData.observe(this) { bootImg ->
            bootImg?.img?.let { Glide.with(this).load(it).into(findViewById<ImageView>(R.id.ivBoot)) }
        }
        viewModel.loginModelLiveData.observe(this) { loggedIn ->
            PRouter.navigate(this, if (loggedIn) "/main/main" else "/login/login")
            // The splash is finished so Back from the next screen does not return here.
            finish()
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.startFetch()
    }
}
