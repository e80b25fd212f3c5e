/*
 * A routed screen that shows one hot-feed page seeded with the passed momentList, position and
 * fake1. It reuses the moment_fragment layout but sets up only its ViewPager. The route arguments
 * are injected inside the lazy pageList, so they are filled when setViewData first reads it.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentListFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.MomentModel

@Route(path = "/Moment/momentList")
class MomentListActivity : SimpleBaseActivity() {
    /**
     * These hold their defaults until ARouter.inject runs in pageList.
     */
    @Autowired(required = true)
    @JvmField
    var position = 0

    @Autowired(required = true)
    @JvmField
    var fake1 = 0

    @Autowired(required = true)
    @JvmField
    var momentList = arrayListOf<MomentModel>()

    private val pageList by lazy {
        // Injecting first ensures newInstance reads the routed values, not the defaults.
        ARouter.getInstance().inject(this)

        mutableListOf(
                MomentListFragment.newInstance("hot", position, momentList, fake1)
        )
    }

    override fun requestLayoutId(): Int {
        return R.layout.moment_fragment
    }

    /**
     * The tabs and the follow dot in the shared layout are not set up here.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        findViewById<ViewPager>(R.id.vpMomentPages).adapter =
            CommonPagerAdapter(pageList, supportFM)
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

}
