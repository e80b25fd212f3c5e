package com.galmeto.base;

import android.os.Bundle;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * A page that loads its data once, the first time it is shown: {@link #lazyFetcher(Bundle)} runs
 * when the page is both resumed and visible.
 */
public abstract class BaseLazyLoadFragment<VM extends BaseViewModel> extends BaseFragment<VM> {

    private boolean fetched = false;

    private Bundle savedState;

    /** The page's name in requests and statistics ("gz", "rm", "zx"). */
    private String pageTag;

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    protected abstract void lazyFetcher(Bundle savedInstanceState);

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchIfShown();
    }

    private void fetchIfShown() {
        if (!fetched && isResumed() && getUserVisibleHint()) {
            fetched = true;
            lazyFetcher(savedState);
        }
    }
}
