package com.galmeto.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment base without a view model: shows the layout of {@link #requestLayoutId()}, then runs
 * initData, initView, observeLiveData and setViewData.
 */
public abstract class SimpleBaseFragment extends Fragment {

    protected abstract int requestLayoutId();

    protected abstract void initData(Bundle argments);

    protected abstract void initView(View rootView);

    protected abstract void setViewData(Bundle savedInstanceState);

    protected void observeLiveData() {
    }

    /** The manager for this fragment's own dialogs and pages. */
    public FragmentManager getSupportFM() {
        return getChildFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(requestLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(getArguments());
        initView(view);
        observeLiveData();
        setViewData(savedInstanceState);
    }
}
