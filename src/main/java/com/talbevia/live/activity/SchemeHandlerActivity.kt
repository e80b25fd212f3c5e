package com.talbevia.live.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.widget.LoadingDialog

/**
 * 跳转入口
 */
class SchemeHandlerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        //data scheme host path 都能正常解析
        val uri = intent.data
        if (uri != null) {
            val scheme = uri.scheme
            val host = uri.host
            val path = uri.path
            //路由分发
            val request = uri.toString()
            // Only the exact exit URI is handled; any other URI just opens this activity with no
            // action.
            when (request) {
                "exampleapp://app.example/exitApp" -> {
                    //安全退出  踢出该账号
                    forceLogout()
                }
            }
        }
        // The entry only dispatches the link; it leaves no screen of its own behind.
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps getIntent() current; the routing runs only in onCreate, which finishes the entry.
        setIntent(intent)
    }

    /**
     * 退出登录
     */
    private fun forceLogout() {
        // Closes any open loading dialog before leaving for the login screen.
        LoadingDialog.getInstance().cancelLoadingDialog()
        PRouter.navigate(
            ActivityManager.getInstance().getCurrentActivity(),
            ARouter.getInstance().build("/login/login").withString("tipMessage", "您的账号于另一台手机上登录")
        )
        // Runs after navigation has been requested, using the current activity found above.
        EnvironmentConfig.onLogout(2)
    }

}
