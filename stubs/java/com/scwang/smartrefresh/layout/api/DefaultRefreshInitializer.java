// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the app-wide defaults hook.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
