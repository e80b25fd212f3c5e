package com.galmeto.moudule.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.live.R

/** The 我的 tab: the signed-in user's nickname and uid. */
class MeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_me, container, false)

    override fun onResume() {
        super.onResume()
        val userInfo = UserInfoManager.getUserInfo()
        requireView().findViewById<TextView>(R.id.tvMeNickname).text = userInfo?.nickname
        requireView().findViewById<TextView>(R.id.tvMeUid).text = "ID：${UserInfoManager.getUserId()}"
    }
}
