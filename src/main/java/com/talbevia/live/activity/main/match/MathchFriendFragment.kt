/*
 * Hosts a card-swipe matching screen that is covered by an intro overlay on first showing.
 * initView first attaches the FindFragment_Comp child, built for the current user id, to the
 * content container. updateMatchState then uses a stored match state to choose whether the overlay
 * or the container is visible. The first showing flips that state, so later views open straight on
 * the cards, and the img_go button hides the overlay.
 */
package com.talbevia.live.activity.main.match

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.example.qiyu.comp_cardswipe.FindFragment_Comp
import com.quararen.ut.SpUtil
import com.potato.chat.app.R
import com.galmeto.base.BaseFragment
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.layout_matchfriend.*

class MathchFriendFragment : BaseFragment<MathFriendViewModel>() {

    override fun requestLayoutId(): Int {
        // Layout comes from com.talbevia.live.R, while the container id comes from the imported
        // R.
        return com.talbevia.live.R.layout.layout_matchfriend
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }





    override fun setViewData(savedInstanceState: Bundle?) {
    }


    override fun initData(argments: Bundle?) = Unit
    override fun initView(rootView: View?) {
        initFragments()
        updateMatchState()
    }


    @SuppressLint("CommitTransaction")
    private fun initFragments() {
        fragManager = childFragmentManager
        // A card fragment that the child manager kept through a view rebuild is reused.
        friendFrament_comp = fragManager.findFragmentById(R.id.content_fragemnt) as? FindFragment_Comp
            ?: FindFragment_Comp.newInstance(UserInfoManager.getUserId().toString())
        transaction = fragManager.beginTransaction()
        // Adding a fragment that the manager already holds would throw, so only a new instance is
        // added and committed.
        if (!friendFrament_comp.isAdded) {
            transaction.add(R.id.content_fragemnt, friendFrament_comp)
            transaction.commit()
        }
    }

    lateinit var friendFrament_comp: FindFragment_Comp
    lateinit var fragManager: FragmentManager

    lateinit var transaction: FragmentTransaction


    private fun updateMatchState() {
        // A missing value defaults to "1", so a user with no stored state sees the overlay.
        var state = SpUtil.getInstance(SPConstant.MatchState.spName).getString(SPConstant.MatchState.STATE, "1")
        if (state == "1") {
            simpleWebpView.loadRes(com.talbevia.live.R.drawable.headgou)
            simpleWebpView.setAutoPlay(true)
            conslayoutOut.visibility = View.VISIBLE
            content_fragemnt.visibility = View.GONE
            // The state is written as "2" right after the first showing; any value other than "1"
            // takes the else branch.
            SpUtil.getInstance(SPConstant.MatchState.spName).putString(SPConstant.MatchState.STATE, "2")
        } else {
            conslayoutOut.visibility = View.GONE
            content_fragemnt.visibility = View.VISIBLE
        }

        // The listener is set again on each call, and a tap reveals the cards without changing the
        // stored state.
        img_go.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                conslayoutOut.visibility = View.GONE
                content_fragemnt.visibility = View.VISIBLE
            }
        })
    }

    override fun observeLiveData() = Unit

}
