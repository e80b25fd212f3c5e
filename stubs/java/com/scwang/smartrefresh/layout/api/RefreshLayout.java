// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the refresh container's interface.
package com.scwang.smartrefresh.layout.api;

/**
 * Declares only this one setter, while the library's RefreshLayout also has members such as
 * finishRefresh.
 */
public interface RefreshLayout {
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);
}
