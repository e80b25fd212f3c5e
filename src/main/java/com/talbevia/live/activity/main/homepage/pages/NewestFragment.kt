/*
 * Shows the newest list as a three-column grid with optional feed ads. When ads are on, initView
 * creates a NewsFeedHelper, and each ad load, whether started by onAdRefresh or finished inside
 * the helper, ends in viewModel.loadLiveList. Loaded ad views collect in extraViews, which is
 * emptied at every refresh. An ad view handed back through the second callback is removed from the
 * adapter.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.NewestAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.MultipleMoment2Bean
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig

class NewestFragment : BaseHomeSubPageWithAds<HomeSubPageViewModel>() {

    /**
     * Set only by createAdapter, and initView reads it, so createAdapter must have run before
     * initView or the lateinit access throws.
     */
    private lateinit var adapter: BaseQuickAdapter<MultipleMoment2Bean, BaseViewHolder>

    /**
     * Looked up again on every access through view!!, so reading it before the view exists or
     * after it is destroyed throws.
     */
    private val recycler_view: RecyclerView
        get() = view!!.findViewById(R.id.recycler_view)

    override fun onAdRefresh() {
        extraViews.clear()

        // This is the screen width minus 45 dp, given back in dp; for example, a 360 dp wide
        // screen gives 315.
        val width = ViewUtil.pxToDp(ScreenUtil.getScreenWidth().toFloat() - ViewUtil.dpToPx(15 + 30f))
        newsFeedHelper?.loadOneAd(
            arrayOf(width, 0f),
            requireActivity(),
            {
                // A null ad adds nothing, but the list is still reloaded.
                it?.let {
                    extraViews.add(it)
                }
                viewModel.loadLiveList(pageTag)
            },
            {
                // Removes only the first entry whose adView is the returned view; if nothing
                // matches, the data is unchanged.
                val last = adapter.data.size - 1
                if (last >= 0) {
                    for (i in 0..last) {
                        if (adapter.data[i].adView == it) {
                            adapter.remove(i)
                            // the list has shrunk, later indices are no longer valid
                            break
                        }
                        if (i == last) {

                            break
                        }
                    }
                }
            })
    }

    override fun createAdapter(): BaseQuickAdapter<MultipleMoment2Bean, BaseViewHolder> {
        adapter = NewestAdapter()
        return adapter
    }

    private var newsFeedHelper: NewsFeedHelper? = null
    override fun initView(rootView: View?) {
        // This tag is passed to every loadLiveList call from this page.
        pageTag = "zx"

        super.initView(rootView)

        val gridLayoutManager = GridLayoutManager(context, 3)
        recycler_view.adapter = adapter

        recycler_view.layoutManager = gridLayoutManager


        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // When ads are on, entries without a momentModel span all three columns; every
                // other entry fills one cell.
                return if (ConstantCacha.isAdShowTotal && adapter.data[position].momentModel == null) 3 else 1
            }
        }

        // This cast only holds while the RecyclerView's parent is a FrameLayout.
        var lp = recycler_view.layoutParams as FrameLayout.LayoutParams
        lp.marginStart = ViewUtil.dpToPx(6f)
        lp.marginEnd = ViewUtil.dpToPx(6f)

        recycler_view.layoutParams = lp


        recycler_view.addItemDecoration(GridItemDecoration())

        // Without this flag, newsFeedHelper stays null and onAdRefresh loads no ad.
        if (ConstantCacha.isAdShowTotal)
            newsFeedHelper = NewsFeedHelper(
                requireContext(),
                lifecycle,
                EnvironmentConfig.AD_MESSAGE_FMHOME_NEW,
                true,
                object : AdsHelper.OnLoadAdSimpleHandler {
                    override fun onLoadStart() {
                    }

                    override fun onLoadCancel() {
                        super.onLoadCancel()
                    }

                    override fun onLoadFinish() {
                        viewModel.loadLiveList(pageTag)
                    }
                })
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }


    /**
     * Gives each item 4 dp on the left and right and 5 dp above and below, so neighbouring cells
     * end up 8 dp apart sideways and 10 dp apart vertically.
     */
    class GridItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            var params: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
            val itemPosition = params.viewLayoutPosition
            // A negative layout position gets no offsets, so outRect stays as it was passed in.
            if (itemPosition < 0) {
                return
            }
            val space = ViewUtil.dpToPx(4f)
            val verticalSpace = ViewUtil.dpToPx(5f)

            outRect.set(
                space,
                verticalSpace,
                space,
                verticalSpace
            )
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
