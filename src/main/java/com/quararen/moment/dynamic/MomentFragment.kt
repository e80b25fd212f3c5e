/*
 * Hosts four feed pages in a ViewPager under a MagicIndicator tab strip, and opens on index 1. The
 * host activity's DynamicPageVm carries the page state. onPageSelected reports each selection
 * through setCurrentPage, and an observer on changeIndicationColor recolors the root background
 * and every cached title view. An IM listener is registered in initData and removed in onDestroy;
 * it shows the follow red dot, which is hidden again when page 0 is selected or the follow list
 * refreshes. A RefreshListener set by the host is told whether the mask is shown, which happens
 * only on page 0.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentListFragment
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.BaseCustomMessage
import com.galmeto.im.msg.TextMessage
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 动态home
 */
class MomentFragment : SimpleBaseFragment() {
    /**
     * Scoped to the host activity, so other fragments of that activity get the same DynamicPageVm.
     * It is null while the fragment is detached, so every use goes through ?.
     */
    private val mDynamicPageVm by lazy {
        activity?.let { ViewModelProviders.of(it)[DynamicPageVm::class.java] }
    }
    /**
     * The order must match pageList, because title i selects page i, and index 2 (the video page)
     * gets the dark styling in the observer.
     */
    private var titles = arrayOf("关注", "热门动态", "短视频", "最新动态")

    /**
     * 小视频Fragment
     */
    private var videoFragment = MomentVideoFragment()

    /**
     * fragment列表
     */
    private val pageList: List<BaseFragment<*>> by lazy {

        val attentionFragment = MomentListFragment.newInstance("follow")
        // Runs when the follow list refreshes. It looks for followNewDot under that child page's
        // own view and does nothing while the page has no view.
        attentionFragment.refreshCallback = {
            attentionFragment.view?.findViewById<View>(R.id.followNewDot)?.isVisible = false
        }
        // This order fixes the page indexes: 0 follow, 1 hot, 2 video, 3 new. The list is built
        // lazily once, on the first initView, and reused after that.
        listOf(
            attentionFragment,  //关注
            MomentListFragment.newInstance("hot"),   //热门
            videoFragment,   //短视频
            MomentListFragment.newInstance("new"),   //最新动态
        )
    }
    private val c2cExtraMsgLister = object : MessageReceiver.C2cExtraMsgLister {
        override fun onTextMessage(imMessage: TextMessage) {
        }

        // Text messages are ignored; only custom messages can switch the dot on.
        override fun onCustomMessage(imMessage: BaseCustomMessage) {
            if (imMessage.userAction == 70) {
                // view is null after onDestroyView, and the listener outlives the view, so the
                // safe call skips the update then.
                view?.findViewById<View>(R.id.followNewDot)?.isVisible = true
            }
        }
    }
    /**
     * Holds one entry per title each time the navigator builds its titles. Only the color observer
     * reads it, and onDestroyView empties it.
     */
    private val titleViews = ArrayList<ScaleTransitionPagerTitleView>()
    /**
     * Gives the CommonNavigator one title per entry in titles and a single QiliaoIndicator.
     */
    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return titles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = ScaleTransitionPagerTitleView(context)

            simplePagerTitleView.let {
                it.text = titles[index]
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                val padding = ViewUtil.dpToPx(2f)
                it.setPadding(padding, 0, padding, 0)
                // Titles start with the day or night palette; the observer may switch them to the
                // dark pair later while the video page is current.
                if (DarkModeManager.isDarkMode()) {
                    it.normalColor = resources.getColor(R.color.color_15_text)
                    it.selectedColor = resources.getColor(R.color.color_16_text)
                } else {
                    it.normalColor = resources.getColor(R.color.color_17_text)
                    it.selectedColor = resources.getColor(R.color.color_18_text)
                }
                titleViews.add(it)
                // Clicking a title moves the pager to the same index, which then fires
                // onPageSelected.
                it.setOnClickListener { requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem = index }
            }

            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return QiliaoIndicator(context)
        }
    }

    override fun observeLiveData() {
        super.observeLiveData()
        // The observer is bound to this fragment's lifecycle. It gets the current pager index from
        // refreshCurrentPage and from any other writer of changeIndicationColor.
        mDynamicPageVm?.apply {

            this.changeIndicationColor?.observe(this@MomentFragment, object : Observer<Int?> {
                override fun onChanged(t: Int?) {
                    onIndexChanged(t)
                }

                fun onIndexChanged(index: Int?) {
                    // The root's background shows only behind the strip: dark over the video page
                    // (index 2), where the titles are white.
                    this@MomentFragment.view?.setBackgroundColor(if (index == 2) Color.BLACK else Color.parseColor("#F5F5F5"))
                    // In light mode with index 2, every title gets color_15 and title 2 gets
                    // color_16. With index 1, the titles get color_17 and title 1 gets color_18.
                    // In dark mode the 15/16 pair is always used. A null index leaves every title
                    // at its normal color, with none highlighted.
                    for ((i, view) in titleViews.withIndex()) {
                        if (DarkModeManager.isDarkMode()) {
                            view.normalColor = resources.getColor(R.color.color_15_text)
                            view.selectedColor = resources.getColor(R.color.color_16_text)
                            view.setTextColor(view.normalColor)
                            if ((index != null) && i == index) {
                                view.setTextColor(view.selectedColor)
                            }
                        } else {
                            if (index != null && index == 2) {
                                view.normalColor = resources.getColor(R.color.color_15_text)
                                view.selectedColor = resources.getColor(R.color.color_16_text)
                            } else {
                                view.normalColor = resources.getColor(R.color.color_17_text)
                                view.selectedColor = resources.getColor(R.color.color_18_text)
                            }
                            view.setTextColor(view.normalColor)
                            if (index != null && i == index) {
                                view.setTextColor(view.selectedColor)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Publishes the pager's current index again so the observer recolors the background and
     * titles. It calls requireView, so the fragment must have a view at that point.
     */
    fun refreshCurrentPage() {
        mDynamicPageVm?.changeIndicationColor?.run {
            value = requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.moment_fragment
    }

    override fun initData(argments: Bundle?) {
        // Registered for the whole fragment lifetime rather than per view; it is removed in
        // onDestroy.
        MessageReceiver.addC2cExtraMsgListener(c2cExtraMsgLister)

    }

    override fun onDestroy() {
        super.onDestroy()
        MessageReceiver.removeC2cExtraMsgListener(c2cExtraMsgLister)
    }

    override fun initView(rootView: View?) {
        initStatusBar()

        //把fragment资源放到viewpager里面
        requireView().findViewById<ViewPager>(R.id.vpMomentPages).offscreenPageLimit = pageList.size
        requireView().findViewById<ViewPager>(R.id.vpMomentPages).adapter =
            CommonPagerAdapter(pageList, supportFM)

        val commonNavigator = CommonNavigator(context).also {
            it.scrollPivotX = 0.7f
            it.adapter = commonNavigatorAdapter
        }
        //初始化indicator
        requireView().findViewById<MagicIndicator>(R.id.miMomentTabs).apply {
            navigator = commonNavigator
        }

        //填充indicator到viewpager
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.miMomentTabs),
            requireView().findViewById<ViewPager>(R.id.vpMomentPages)
        )

        //切换页面时更新红点、当前页和遮罩
        requireView().findViewById<ViewPager>(R.id.vpMomentPages).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Leaving the follow page does not restore the dot; only a new IM message does that.
            override fun onPageSelected(position: Int) {
                if (position == 0) requireView().findViewById<View>(R.id.followNewDot).isVisible =
                    false
                mDynamicPageVm?.setCurrentPage(position)
                // With no RefreshListener set, ivMask is left as it is and only the dot and the
                // view model are updated.
                if (refreshListener != null) {
                    if (position == 0) {
                        requireView().findViewById<ImageView>(R.id.ivMask).visibility = View.VISIBLE
                        refreshListener?.setMaskVisible(true)
                    } else {
                        requireView().findViewById<ImageView>(R.id.ivMask).visibility = View.GONE
                        refreshListener?.setMaskVisible(false)
                    }

                }

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Set after the listener is added, so the move from 0 to 1 goes through onPageSelected:
        // the view model gets 1 and the mask is hidden.
        requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem = 1


    }

    private fun initStatusBar() {
        // Sizes the spacer view to the status bar height. Below API 19 the layout's own height is
        // kept.
        if (Build.VERSION.SDK_INT >= 19) {
            var layoutParams =
                requireView().findViewById<View>(R.id.view_moment_status).layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = StatusBarUtil.getStatusBarHeight(activity)
            requireView().findViewById<View>(R.id.view_moment_status).layoutParams = layoutParams
        }
    }

    /**
     * Returns null whenever the fragment has no view.
     */
    val viewPager: ViewPager?
        get() = view?.findViewById(R.id.vpMomentPages)

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    interface RefreshListener {
        fun setMaskVisible(visible: Boolean)
    }

    var refreshListener: RefreshListener? = null

    /**
     * Only stores the listener; the fragment never clears it.
     */
    fun setRefreshListenerChecked(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    fun refreshUserInfo() {
        UserInfoManager.getUserInfo()
    }


    /**
     * When hidden, the video page is told it is not visible, and the pager goes back to index 1 if
     * a view exists. When shown, user info is reloaded and the current index is published so the
     * titles recolor.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (!isVisibleToUser) {
            videoFragment.userVisibleHint = isVisibleToUser
            if (view?.findViewById<ViewPager>(R.id.vpMomentPages) != null) {
                requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem = 1
            }
        } else {

            refreshUserInfo()
            refreshCurrentPage()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The navigator builds its title views again with the next view.
        titleViews.clear()
    }

}
