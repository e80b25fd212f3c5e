/*
 * Shows the user's wallet balances and opens web pages when the wallet cards are tapped. Balances
 * come from the view model's LiveData, which showWallet writes into the text views. The wallet is
 * loaded at setup and again on every resume. The shop card only gets its click listener once a
 * loaded model has the shop flag set, so its click branch is reachable only after that.
 */
package com.galmeto.moudule.user.wallet

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_my_wallet.*
import web.CommonWebActivity
import web.WebActivity
import web.WebDialogFragment

/**
 * 功    能: 钱包页面
 *
 */
@Route(path = "/userCenter/myWallet")
class MyWalletActivity() : BaseActivity<MyWalletViewModel>(), View.OnClickListener {

    override fun observeLiveData() {
        viewModel.getWalletData().observe(this, Observer { showWallet(it) })
    }


    override fun requestLayoutId() = R.layout.activity_my_wallet

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "我的钱包"
        viewModel.loadWallet()
        clCoin.setOnClickListener(this)
        clPearl.setOnClickListener(this)
        tvMyPointDetails.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A new transport model is built for each click and filled in by whichever branch matches
        // the clicked view.
        val model = WebTransportModel()
        when (v) {
            clCoin -> {
                // Records statistic 53 before opening the recharge page with type 4 and burType
                // 99.
                BuryPointHelper.buryStatistic(53)
                model.url = WebUrlConfig.PAY_PAL + "?type=4"
                model.burType = 99
                model.title = getString(R.string.title_recharge)
                CommonWebActivity.start(this, model)
            }
            clScore -> {
                model.url = WebUrlConfig.WEB_MALL
                model.title = "商城"
                WebActivity.openOnline(this, model)
            }
            tvMyPointDetails -> {
                model.url = WebUrlConfig.userdiamond
                model.title = getString(R.string.str_my_integral)
                // The value passed on is whatever text tvPointsNum shows at the moment, which
                // showWallet fills from zhuli_remain, or the layout's default text if no wallet
                // has loaded yet.
                val diamond = tvPointsNum.text.toString()
                model.diamond=diamond
                val dialog = WebDialogFragment.newInstance()
                dialog.setTransportModel(model)
                dialog.show(supportFragmentManager)
            }
            clPearl -> {
                model.title = "兑换金币"
                model.url = WebUrlConfig.CASH_OUT
                WebActivity.openOnline(this, model)
            }

        }

    }
    private fun showWallet(model: MyWalletModel?) {
        // A null model changes nothing, so the views keep the values they showed before.
        if (model != null) {
            tvGoldCoinNum.text = model.coin_remain

            tvZhenzhuNum.text = model.shell_remain

            tvPointsNum.text = model.zhuli_remain

            tvDiamondNum.text = model.diamond_remain

            ivExchange.visibility = if(model.isShowShop==1) View.VISIBLE else View.GONE
            // Only a value of 1 shows the exchange icon and makes the score card clickable.
            if(model.isShowShop==1){
                ivExchange.visibility = View.VISIBLE

                clScore.setOnClickListener(this)
            }else{
                ivExchange.visibility = View.GONE

            }
            // The pearl card is hidden only when user_type is the string "1"; any other value,
            // including null, shows it.
            clPearl.visibility = if(model.user_type == "1") View.GONE else View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadWallet()
    }

}
