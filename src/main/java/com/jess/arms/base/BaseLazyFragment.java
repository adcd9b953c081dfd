package com.jess.arms.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jess.arms.di.component.AppComponent;

/**
 * Inflates getLayoutId(), runs initView once the view exists and initData the first time the
 * fragment is resumed, so a page of a pager loads only when it is shown.
 */
public abstract class BaseLazyFragment extends Fragment {
    private boolean mLoaded;

    public abstract int getLayoutId();

    public abstract String getTopBarTitle();

    public abstract void initView();

    public abstract void initData();

    public abstract void setupFragmentComponent(AppComponent appComponent);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoaded = false;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLoaded) {
            mLoaded = true;
            initData();
        }
    }
}
