package com.galmeto.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

/**
 * Screen base without a view model: shows the layout of {@link #requestLayoutId()} (with a toolbar
 * unless {@link #isToolBarEnable()} says no), then runs setViewData.
 */
public abstract class SimpleBaseActivity extends AppCompatActivity {

    protected abstract int requestLayoutId();

    protected abstract void setViewData(Bundle savedInstanceState);

    protected boolean isToolBarEnable() {
        return true;
    }

    public FragmentManager getSupportFM() {
        return getSupportFragmentManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(requestLayoutId());
        if (isToolBarEnable()) {
            Toolbar toolbar = new Toolbar(this);
            addContentView(toolbar, new android.view.ViewGroup.LayoutParams(-1, -2));
            setSupportActionBar(toolbar);
        }
        setViewData(savedInstanceState);
    }
}
