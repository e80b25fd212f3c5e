// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a plain container that
// takes the app-wide defaults from the registered initializer and keeps its refresh / load-more
// listeners and states.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshInitializer sRefreshInitializer;

    protected boolean mEnableLoadMoreWhenContentNotFull = true;
    protected boolean mNoMoreData;
    protected OnLoadMoreListener mLoadMoreListener;
    protected OnRefreshListener mRefreshListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sRefreshInitializer != null) {
            sRefreshInitializer.initialize(context, this);
        }
    }

    /**
     * Returns at once in this stub; SmartRefreshLayout ends the load-more state and hides its
     * footer here.
     */
    public RefreshLayout finishLoadMore() {
        return this;
    }

    public RefreshLayout finishRefresh() {
        return this;
    }

    /** Ends a refresh; the plain container shows no refresh header, so there is nothing to hide. */
    public RefreshLayout finishRefresh(boolean success) {
        return this;
    }

    public boolean isNoMoreData() {
        return mNoMoreData;
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sRefreshInitializer = initializer;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    /**
     * Only stored; this stub never calls it, while SmartRefreshLayout calls it when its footer is
     * pulled up.
     */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }
}
