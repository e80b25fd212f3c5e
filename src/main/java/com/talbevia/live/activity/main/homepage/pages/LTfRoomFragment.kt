/*
 * Shows LiveModel rooms in a two-column grid backed by a single lazily created MkfRoomAdapter.
 * createAdapter and setViewData both go through getRoomAdapter, so the base page and the
 * RecyclerView share one instance. setViewData also sets the empty view's icon and tip. Views
 * found by id are memoized until the view is destroyed.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.MkfRoomAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.CommonEmptyView

class LTfRoomFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    private val viewCache = HashMap<Int, View?>()
    /**
     * lazy makes the adapter once, on its first request, and returns that same instance
     * afterwards.
     */
    private val adapterDelegate = lazy { MkfRoomAdapter() }


    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        return getRoomAdapter()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        pageTag = "lt"
        val gridLayoutManager = GridLayoutManager(context, 2)
        // Uses the same instance returned to the base page by createAdapter.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = getRoomAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(GridItemDecoration())
        requireView().findViewById<CommonEmptyView>(R.id.emptyView).setEmptyIcon(R.drawable.moments_img_blank)
        requireView().findViewById<CommonEmptyView>(R.id.emptyView).setEmptyTips("主播正在精心准备中，先去热门逛逛吧~")
    }


    /**
     * Only non-null lookups are cached, and the cache is emptied in onDestroyView.
     */
    override fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = this.view?.findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    fun getRoomAdapter(): MkfRoomAdapter {
        return adapterDelegate.value
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Gives the left column a double outer and single inner margin, mirrored for the right column,
     * plus a double top margin and no bottom margin.
     */
    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val position = layoutParams.viewLayoutPosition

            val spacing = ViewUtil.dpToPx(4.5f)

            // 获取当前列的位置（每行2列）
            val column = position % 2

            // 设置左、右、上、下边距
            val leftMargin: Int
            val rightMargin: Int
            val bottomMargin = 0  // 每行底部的间距

            when (column) {
                0, 2 -> { // 第一列
                    // With 4.5 dp spacing the left item has 9 dp outside and 4.5 dp inside; the
                    // right item mirrors this, so the centre gap also totals 9 dp.
                    leftMargin = spacing * 2
                    rightMargin = spacing
                }

                else -> { // 第二列
                    leftMargin = spacing
                    rightMargin = spacing * 2
                }
            }

            // 设置间距
            outRect.set(leftMargin, spacing * 2, rightMargin, bottomMargin)
        }

    }
}
