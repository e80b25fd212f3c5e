package com.galmeto.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.quararen.frame.mvvm.ViewModelFactory;
import org.greenrobot.eventbus.EventBus;
import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * Fragment base: makes the view model named by the type argument (with the arguments), shows the
 * layout of {@link #requestLayoutId()}, then runs initData, initView, observeLiveData and
 * setViewData.
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment {

    protected Context mContext;

    protected VM viewModel;

    protected abstract int requestLayoutId();

    protected void initData(Bundle argments) {
    }

    protected void initView(View rootView) {
    }

    protected void observeLiveData() {
    }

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

    /** The manager for this fragment's own dialogs and pages. */
    public FragmentManager getSupportFM() {
        return getChildFragmentManager();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this, new ViewModelFactory(requireActivity().getApplication(), getArguments()))
                .get((Class<VM>) VmClassResolver.resolve(getClass(), BaseFragment.class));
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
