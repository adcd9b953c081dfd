/*
 * Holds live activities in creation order and the front one; only same-package code such as
 * ActivityLifecycle can change them.
 */
package com.jess.arms.integration;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the activities that are alive and the one in front; ActivityLifecycle feeds it.
 */
public final class AppManager {
    private static final AppManager sAppManager = new AppManager();
    private final List<Activity> mActivityList = new ArrayList<>();
    private Activity mCurrentActivity;

    public static AppManager getAppManager() {
        return sAppManager;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    void removeActivity(Activity activity) {
        mActivityList.remove(activity);
        if (mCurrentActivity == activity) {
            // The most recently created survivor becomes the front one: with A, B and C alive and
            // C in front, destroying C makes B current; with none left it is null.
            mCurrentActivity = mActivityList.isEmpty() ? null : mActivityList.get(mActivityList.size() - 1);
        }
    }

    /**
     * Finishes every activity except those of the classes given.
     */
    public void killAll(Class<?>... excludeActivityClasses) {
        List<Class<?>> keep = Arrays.asList(excludeActivityClasses);
        // Loops over a copy because finishing leads to removeActivity editing the list. Classes
        // match exactly, so a subclass of an excluded class is still finished.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            if (!keep.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }
}
