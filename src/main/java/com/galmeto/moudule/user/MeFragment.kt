/*
 * Shows the signed-in user's nickname and id and wires the tab's rows. Wallet and VIP open screens
 * by route, tasks opens a dialog whose links open in WebActivity, and moments starts
 * MyDynamicActivity. Clicks are wired once, when the view is made. The profile text is rewritten
 * in onResume, so changes made on other screens show when the tab returns.
 */
package com.galmeto.moudule.user

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.room.dialog.DailyTaskNewDialog
import com.quararen.prouter.PRouter
import com.talbevia.live.R
import web.WebActivity

/** The 我的 tab: the signed-in user's nickname and uid, and the rows that open the user's own screens. */
class MeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_me, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tvMeWallet).setOnClickListener { PRouter.navigate(context, "/userCenter/myWallet") }
        view.findViewById<View>(R.id.tvMeVip).setOnClickListener {
            // The VIP screen receives the user id as the string extra auid, which its injector
            // reads with getString.
            PRouter.navigate(context, ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withString("auid", UserInfoManager.getUserId().toString()))
        }
        // The task centre's first-charge task opens the task page address; its event banner opens its own.
        view.findViewById<View>(R.id.tvMeTasks).setOnClickListener {
            DailyTaskNewDialog.newInstance(WebUrlConfig.FIRST_CHARGE).apply {
                // Each link the dialog reports becomes the url of a new WebTransportModel and
                // opens in WebActivity.
                onHrefCallback = { href -> WebActivity.start(activity, WebTransportModel().apply { url = href }) }
            }.show(parentFragmentManager)
        }
        view.findViewById<View>(R.id.tvMeMoments).setOnClickListener { startActivity(Intent(context, MyDynamicActivity::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        val userInfo = UserInfoManager.getUserInfo()
        // A missing profile leaves the nickname empty instead of failing.
        requireView().findViewById<TextView>(R.id.tvMeNickname).text = userInfo?.nickname
        requireView().findViewById<TextView>(R.id.tvMeUid).text = "ID：${UserInfoManager.getUserId()}"
    }
}
