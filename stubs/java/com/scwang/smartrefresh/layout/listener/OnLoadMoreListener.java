// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): told when the user pulls up for more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
