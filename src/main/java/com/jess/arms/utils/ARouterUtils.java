/*
 * Opens whatever is registered at a path, with ARouter's default navigation; AppModule uses it for
 * "/xc/LoginActivity".
 */
package com.jess.arms.utils;

import com.alibaba.android.arouter.launcher.ARouter;

public final class ARouterUtils {
    private static final ARouterUtils sInstance = new ARouterUtils();

    public static ARouterUtils getInstance() {
        return sInstance;
    }

    public void startActivity(String path) {
        ARouter.getInstance().build(path).navigation();
    }
}
