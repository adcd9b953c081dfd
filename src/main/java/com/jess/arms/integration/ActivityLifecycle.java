/*
 * Registered once by BaseApplication.onCreate, it receives every activity's lifecycle and, for
 * activities that opt in, their fragments' lifecycle too. Create and resume put an activity into
 * AppManager and at the front, and destroy removes it. The same hooks register and unregister
 * EventBus subscribers and hand out the AppComponent before the screen builds itself.
 */
package com.jess.arms.integration;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.BaseLazyFragment;
import com.jess.arms.base.delegate.IActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.IView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Glue that runs around every activity and fragment: keeps AppManager up to date, hands out the
 * AppComponent, registers EventBus subscribers and dresses the top bar.
 */
public class ActivityLifecycle extends FragmentManager.FragmentLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final AppComponent mAppComponent;

    public ActivityLifecycle(AppComponent appComponent) {
        mAppComponent = appComponent;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        AppManager.getAppManager().addActivity(activity);
        AppManager.getAppManager().setCurrentActivity(activity);
        // onActivityCreated runs inside the activity's super.onCreate, so code after that call
        // already has its component and its EventBus registration.
        if (activity instanceof IActivity) {
            IActivity iActivity = (IActivity) activity;
            iActivity.setupActivityComponent(mAppComponent);
            if (iActivity.useEventBus()) {
                EventBusManager.getInstance().register(activity);
            }
            // recursive true also covers fragments nested inside fragments; with useFragment
            // false, fragments get neither their component nor EventBus from here.
            if (iActivity.useFragment() && activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // onCreate has set the layout by now; the title and the back button go on once.
        if (activity instanceof IActivity && activity instanceof IView) {
            QMUITopBarLayout topBar = ((IView) activity).getQMUITopBarLayout();
            // A title already set marks a dressed bar. onActivityStarted fires again on every
            // return to the activity, and this check keeps a second back button from being added.
            if (topBar != null && topBar.getTopBar().getTitle() == null) {
                String title = ((IActivity) activity).getTopBarTitle();
                topBar.setTitle(title == null ? "" : title);
                topBar.addLeftBackImageButton().setOnClickListener(v -> activity.onBackPressed());
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Resume also sets the front activity, so after another activity finishes, ArmsUtils'
        // snackbars and startActivity go to this one again.
        AppManager.getAppManager().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        AppManager.getAppManager().removeActivity(activity);
        // Runs for all activities, registered or not, since unregister checks isRegistered first.
        EventBusManager.getInstance().unregister(activity);
    }

    @Override
    public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
        // onFragmentCreated comes after the fragment's onCreate but before its view, so
        // BaseLazyFragment's initView and initData find their component set.
        if (f instanceof BaseLazyFragment) {
            ((BaseLazyFragment) f).setupFragmentComponent(mAppComponent);
        }
        EventBusManager.getInstance().register(f);
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        EventBusManager.getInstance().unregister(f);
    }
}
