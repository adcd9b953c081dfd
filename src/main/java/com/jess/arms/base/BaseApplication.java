package com.jess.arms.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.module.AppModule;
import com.jess.arms.integration.ActivityLifecycle;

import java.lang.reflect.Method;

/**
 * The Application: holds the AppComponent, runs AppLifecyclesImpl and the activity glue.
 */
public class BaseApplication extends Application {
    private final AppLifecycles mAppDelegate = new AppLifecyclesImpl();
    private AppComponent mAppComponent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mAppDelegate.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppComponent = new AppModule(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycle(mAppComponent));
        registerRoutes();
        mAppDelegate.onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        mAppDelegate.onTerminate(this);
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    /**
     * ARouter looks for its route tables by scanning the APK's dex files unless its build plugin
     * listed them: hand them in by name, as that plugin does, before ARouter.init.
     */
    private void registerRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"Root$$arouterapi", "Providers$$arouterapi", "Root$$app"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
