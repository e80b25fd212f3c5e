/*
 * Shows topic tabs above a pager of TopicDetailsFragment pages, and asks the view model for topics
 * the first time the fragment resumes. The first topicList emission from viewModel fills topicList
 * with a fixed first topic followed by the loaded ones. It then builds the tab navigator from
 * navigatorAdapter, creates one page per topic and attaches a LazyFragmentAdapter. Tab titles and
 * the top icon change pages, either directly or through GoldAnchorHelper, which can open the
 * charge dialog instead. currentFragment follows the selected page.
 */
package com.quararen.moment.dynamic.page

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicVm
import com.quararen.moment.dynamic.TopicDetailsFragment
import com.quararen.moment.dynamic.widget.EmptyIPagerIndicator
import com.quararen.moment.dynamic.widget.MomentWithTabItemView
import com.galmeto.base.BaseFragment
import com.galmeto.base.LazyFragmentAdapter
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.GoldAnchorHelper
import com.galmeto.base.widget.InnerViewPagerNotScroll
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MomentWithTabFragment : BaseFragment<DynamicVm>() {

    /**
     * Set on the first onResume so that loadTopicList runs once per fragment instance; later
     * resumes do not load the topics again.
     */
    private var loaded = false

    /**
     * Index i here matches tab i and fragmentList[i]. Index 0 is always the fixed topic added
     * locally.
     */
    private val topicList = arrayListOf<TopicBean>()
    private val fragmentList = arrayListOf<TopicDetailsFragment>()
    var pagerAdapter: LazyFragmentAdapter? = null
    var currentFragment: TopicDetailsFragment? = null
    /**
     * Read only when the pager is first built. With the default 0, the pager opens on the fixed
     * first topic.
     */
    var currentPosition = 0

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            viewModel.loadTopicList()
        }
    }

    /**
     * Reads topicList live, so getCount and the titles reflect the list as it was when the
     * navigator was built in observeLiveData.
     */
    private val navigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getTitleView(
            context: Context,
            index: Int
        ): IPagerTitleView {
            val bean = topicList[index]
            val view = MomentWithTabItemView(context, bean)
            view.setOnClickListener {
                // On this channel, GoldAnchorHelper gets one lambda that switches page and a
                // trailing one that opens the charge dialog. The helper decides which of the two
                // runs.
                if (ChannelUtil.isBaiduChannel()) {
                    GoldAnchorHelper.checkBaiduShowRechargeDialog({
                        requireView().findViewById<InnerViewPagerNotScroll>(R.id.momentWithTabViewPager)
                            .setCurrentItem(index)
                    }) {
                        showGoldCharge()
                    }
                } else {
                    requireView().findViewById<InnerViewPagerNotScroll>(R.id.momentWithTabViewPager)
                        .setCurrentItem(index)
                }
            }
            // The first tab is opened through the top icon instead of its title
            if (index == 0) {
                view.visibility = View.GONE
            }
            return view
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return EmptyIPagerIndicator()
        }

        override fun getCount(): Int {
            return topicList.size
        }

    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_momentwithtab
    }

    override fun observeLiveData() {
        viewModel.topicList.observe(this, Observer { list ->
            if (topicList.isEmpty()) {
                // With 3 loaded topics, topicList ends up with 4 entries and 4 pages, but tab 0 is
                // hidden in getTitleView.
                val mainTopic = TopicBean()
                mainTopic.content = "精选"
                mainTopic.id = TopicBean.topID
                topicList.add(mainTopic)
                topicList.addAll(list)
                val commonNavigator = CommonNavigator(requireContext())
                // Places the selected title at 0.7 of the navigator width when the navigator
                // scrolls it into view.
                commonNavigator.setScrollPivotX(0.7f)
                commonNavigator.setAdapter(navigatorAdapter)
                requireView().findViewById<MagicIndicator>(R.id.monWithTabMagicTab)
                    .setNavigator(commonNavigator)

                // Cleared before refilling so that the fragment indexes stay in step with
                // topicList.
                fragmentList.clear()
                for (i in 0 until topicList.size) {
                    fragmentList.add(TopicDetailsFragment.newInstance(topicList[i]))
                }

                requireView().findViewById<InnerViewPagerNotScroll>(R.id.momentWithTabViewPager)
                    .setOffscreenPageLimit(4)
                // Set directly because setCurrentItem to the page already shown does not fire
                // onPageSelected.
                currentFragment = fragmentList[currentPosition]
                pagerAdapter = LazyFragmentAdapter(fragmentList, childFragmentManager)
                requireView().findViewById<InnerViewPagerNotScroll>(R.id.momentWithTabViewPager)
                    .setAdapter(pagerAdapter)

                requireView().findViewById<InnerViewPagerNotScroll>(R.id.momentWithTabViewPager)
                    .setCurrentItem(currentPosition)
            }
        })
    }

    override fun initView(rootView: View?) {
        // Binding runs before any navigator exists. It only relays the pager's scroll and
        // selection events to the indicator.
        ViewPagerHelper.bind(
                requireView().findViewById(R.id.monWithTabMagicTab),
                requireView().findViewById(R.id.momentWithTabViewPager)
        )
        requireView().findViewById<InnerViewPagerNotScroll>(R.id.momentWithTabViewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Position comes from the adapter built from fragmentList, so it indexes that
                    // list.
                    currentFragment = fragmentList[position]
                }

            })

        requireView().findViewById<ImageView>(R.id.ivTopIcon).setOnClickListener {
            if (ChannelUtil.isBaiduChannel()) {
                GoldAnchorHelper.checkBaiduShowRechargeDialog({
                    // getOrNull gives null if the icon is tapped before the topics have loaded and
                    // fragmentList is still empty.
                    currentFragment = fragmentList.getOrNull(0)
                    requireView().findViewById<InnerViewPagerNotScroll>(R.id.momentWithTabViewPager)
                        .setCurrentItem(0)
                }) {
                    showGoldCharge()
                }
            } else {
                currentFragment = fragmentList.getOrNull(0)
                requireView().findViewById<InnerViewPagerNotScroll>(R.id.momentWithTabViewPager)
                    .setCurrentItem(0)
            }
        }
    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the page reference when the fragment is destroyed.
        currentFragment = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A single instance is reused, so showGoldCharge must check whether it is already shown.
     */
    val goldChargeDialog = GoldChargeDialog()

    private fun showGoldCharge() {
        // isAdded catches this instance. The tag lookup also catches any other dialog already
        // shown in supportFM under "GoldCharge".
        if (goldChargeDialog.isAdded) return
        if (supportFM.findFragmentByTag("GoldCharge") != null) return
        goldChargeDialog.show(supportFM, "GoldCharge")
    }


}
