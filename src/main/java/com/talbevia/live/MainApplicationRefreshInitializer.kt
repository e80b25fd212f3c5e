/*
 * Applies app-wide settings to each SmartRefresh layout as it is initialized; a layout can still
 * change them later through the same setters.
 */
package com.talbevia.live

import android.content.Context
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer
import com.scwang.smartrefresh.layout.api.RefreshLayout

/** The defaults every refresh container of the app starts with. */
class MainApplicationRefreshInitializer : DefaultRefreshInitializer {
    override fun initialize(context: Context, layout: RefreshLayout) {
        // A short list does not load more pages on its own.
        layout.setEnableLoadMoreWhenContentNotFull(false)
    }
}
