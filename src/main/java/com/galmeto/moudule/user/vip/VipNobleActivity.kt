/*
 * Hosts a single tab that shows a noble-membership web page inside a ViewPager, with a
 * MagicIndicator tab strip bound to it. Route extras are injected into the @Autowired fields
 * first, and those values are then turned into query parameters on the page URL. The visible title
 * list and the fragment list must stay the same length, because one drives the tab strip and the
 * other drives the pager. The view model loads data once at setup and refreshes it on every
 * resume.
 */
package com.galmeto.moudule.user.vip

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.webkit.WebView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.service.provide.GiftModelProvide
import com.galmeto.moudule.user.R
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_vip_noble.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import web.WebActivity
import web.WebFragment

/**
 * 功    能: VIP贵族页面
 *
 */
@Route(path = "/userCenter/VipNobleActivity")
class VipNobleActivity : BaseActivity<VipNobleViewModel>() {

    /**
     * When nonzero, this takes priority over both vipBurType and nobleBurType; for example burType
     * 2 and nobleBurType 5 give 2, while burType 0 gives 5.
     */
    @Autowired(required = false)
    @JvmField
    var burType = 0;

    @Autowired(required = false)
    @JvmField
    var vipBurType = 0;

    @Autowired(required = false)
    @JvmField
    var nobleBurType = 0;

    /**
     * Added to the URL only when it is above 0; a null value counts as 0.
     */
    @Autowired(required = false)
    @JvmField
    var vipLevel: Int? = 0

    @Autowired(required = false)
    @JvmField
    var auid: String? = "0"

    @Autowired(required = false)
    @JvmField
    var type: Int? = 0

    @Autowired(required = false)
    @JvmField
    var orderNum: Int? = 0

    /**
     * Each entry becomes one tab title, so its size must match the number of fragments given to
     * the pager.
     */
    private val titles = listOf("贵族")

    override fun requestLayoutId() = R.layout.activity_vip_noble

    override fun observeLiveData() {
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Fills the @Autowired fields from the route extras, so it has to run before any of them
        // is read below.
        ARouter.getInstance().inject(this)
        GiftModelProvide.reset()
        val fragments = ArrayList<WebFragment>()
        val vipFragment = WebFragment()
        val nobleFragment = WebFragment()
        fragments.add(nobleFragment)
        val pagerAdapter = CommonPagerAdapter(fragments, this.getSupportFM())
        vpVipNoble.adapter = pagerAdapter

        //构建magic-indicator
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the tabs evenly across the strip's width instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = MyCommonNavigatorAdapter()

        tabVipNoble.setNavigator(commonNavigator) //给MagicIndicator指定刚才构建的CommonNavigator
        ViewPagerHelper.bind(tabVipNoble, vpVipNoble)  //MagicIndicator和ViewPager绑定起来

        viewModel.loadData()
        val nobleModel= WebTransportModel()
        nobleModel.url = WebUrlConfig.NOBLE_MEMBER+"?"
        nobleModel.auid= auid
        // Example: with burType 0 and nobleBurType 5 the page gets 5, and with burType 3 it gets
        // 3.
        nobleModel.burType = if(burType == 0) nobleBurType else burType
        val vipModel= WebTransportModel()
        vipModel.url = WebUrlConfig.VIP_MEMBER+"?"
        vipModel.auid= auid
        vipModel.burType = if(burType == 0) vipBurType else burType
        // Both URLs end in "?" at this point, so the type parameter goes first and the later
        // parameters are added with "&". Example: type 2 gives "...?type=2".
        if (type == 0) {
            nobleModel.url = nobleModel.url + "type=0"
            vipModel.url = vipModel.url + "type=0"
        } else {
            nobleModel.url = nobleModel.url + "type=$type"
            vipModel.url = vipModel.url + "type=$type"
        }

        // Example: type 2 and vipLevel 3 give "...?type=2&viplevel=3", while vipLevel 0 or null
        // adds nothing.
        if ((vipLevel ?: 0) > 0) {
            nobleModel.url = nobleModel.url + "&viplevel=$vipLevel"
            vipModel.url = vipModel.url + "&viplevel=$vipLevel"
        }

        // The order number is added unless it is exactly 0. Example: orderNum 7 adds
        // "&ordernum=7".
        if (orderNum == null || orderNum != 0) {
            nobleModel.url = nobleModel.url + "&ordernum=$orderNum"
            vipModel.url = vipModel.url + "&ordernum=$orderNum"
        }

        nobleFragment.setTransportModel(nobleModel)

        vipFragment.setTransportModel(vipModel)
        vipFragment.setOverrideUrlCallBack(object : WebFragment.OverrideUrlCallBack{
            override fun shouldOverrideUrl(view: WebView?, url: String?): Boolean {
                // Any link whose URL contains "qymember" opens in a separate WebActivity titled
                // for recharge, and returning true stops the WebView from loading it itself.
                if(url != null && url.contains("qymember")){
                    val model= WebTransportModel()
                    model.title="会员充值"
                    model.auid= auid
                    model.url=url
                    WebActivity.openOnline(this@VipNobleActivity,model)
                    return true
                }
                return false
            }
        })


        ivBack.setOnClickListener{
            onBackPressed()
        }

        vpVipNoble.currentItem = 0
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including the first one after setup, so the data
        // is fetched again each time.
        viewModel.refreshData()
    }

    /**
     * Builds one ColorTransitionPagerTitleView per title. Each title fades between grey and white
     * as the pager scrolls, and tapping it switches the pager to its index.
     */
    inner class MyCommonNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return titles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
            colorTransitionPagerTitleView.text = titles[index]
            colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            colorTransitionPagerTitleView.selectedColor = Color.WHITE
            colorTransitionPagerTitleView.setOnClickListener { vpVipNoble.currentItem = index }
            colorTransitionPagerTitleView.normalColor = Color.parseColor("#9B9B9B")
            return colorTransitionPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            // Returning null means no indicator line is drawn under the tabs.
            return null
        }
    }
}
