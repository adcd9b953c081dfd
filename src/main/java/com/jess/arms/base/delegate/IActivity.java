package com.jess.arms.base.delegate;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.cache.Cache;

public interface IActivity {

    @NonNull
    Cache<String, Object> provideCache();

    void setupActivityComponent(@NonNull AppComponent appComponent);

    /**
     * Whether the activity's subscribers are registered with EventBus.
     */
    boolean useEventBus();

    /**
     * Whether the fragments of this activity get the fragment lifecycle glue.
     */
    boolean useFragment();

    int getContentViewId();

    String getTopBarTitle();

    void initView(@Nullable Bundle savedInstanceState);

    void initData(@Nullable Bundle savedInstanceState);
}
