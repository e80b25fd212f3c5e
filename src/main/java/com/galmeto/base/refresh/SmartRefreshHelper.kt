/*
 * Binds a BaseQuickAdapter and a SmartRefreshLayout to one paging callback. The helper keeps the
 * page number itself: refresh resets it to startPage, and load-more raises it before calling
 * fetch. A failed load-more lowers it again, so the caller only fetches the page it is given and
 * reports back.
 */
package com.galmeto.base.refresh

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Pages a list: [refresh] asks [fetch] for the first page ([startPage]), pulling the list down
 * refreshes, reaching the end (within [preLoadNumber] rows) asks for the next page when
 * [loadMoreEnable]. The first page replaces the list, later pages are added to it. The caller hands each page back with [onFetchDataFinish] or reports
 * [onFetchDataError]; [emptyView] shows while the list is empty.
 */
class SmartRefreshHelper<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    recyclerView: RecyclerView,
    private val refreshLayout: SmartRefreshLayout,
    private val emptyView: View?,
    preLoadNumber: Int,
    private val startPage: Int,
    private val loadMoreEnable: Boolean,
    private val fetch: (Int) -> Unit
) {
    var isRefreshing = false
        private set
    private var page = startPage

    init {
        // An adapter already set on the RecyclerView is kept.
        if (recyclerView.adapter == null) recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener { refresh() }
        adapter.setPreLoadNumber(preLoadNumber)
        adapter.setEnableLoadMore(loadMoreEnable)
        // With startPage 1, the first load-more sets page to 2 and fetches page 2. If that fails,
        // page returns to 1 and the retry asks for page 2 again.
        adapter.setOnLoadMoreListener({ fetch(++page) }, recyclerView)
    }

    fun refresh() {
        isRefreshing = true
        page = startPage
        fetch(page)
    }

    /**
     * A result that arrives while page is still startPage replaces the list even when refresh was
     * not called. A hasMore of false shows the end footer instead of allowing another load.
     */
    fun onFetchDataFinish(list: List<T>, hasMore: Boolean = true) {
        // Without load-more every result is the whole list.
        if (isRefreshing || page == startPage || !loadMoreEnable) {
            isRefreshing = false
            refreshLayout.finishRefresh()
            adapter.setNewData(list.toMutableList())
        } else {
            adapter.addData(list)
        }
        if (hasMore) adapter.loadMoreComplete() else adapter.loadMoreEnd()
        emptyView?.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    fun onFetchDataError() {
        if (isRefreshing) {
            isRefreshing = false
            refreshLayout.finishRefresh()
        } else {
            page--
            adapter.loadMoreFail()
        }
        emptyView?.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }
}
