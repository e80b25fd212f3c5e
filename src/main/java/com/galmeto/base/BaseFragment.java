package com.galmeto.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.quararen.frame.mvvm.ViewModelFactory;
import org.greenrobot.eventbus.EventBus;
import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * Fragment base with a view model: makes the view model named by the type argument (with the
 * arguments); the rest is {@link SimpleBaseFragment}'s.
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends SimpleBaseFragment {

    protected Context mContext;

    protected VM viewModel;

    @Override
    protected void initData(Bundle argments) {
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    protected void registEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber);
    }

    protected void unregisterEventBus(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this, new ViewModelFactory(requireActivity().getApplication(), getArguments()))
                .get((Class<VM>) VmClassResolver.resolve(getClass(), BaseFragment.class));
    }
}
