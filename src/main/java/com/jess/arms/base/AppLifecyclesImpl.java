/*
 * Sets up the libraries the app needs for the whole process. attachBaseContext installs
 * BoostMultiDex, which runs before onCreate. onCreate then initializes MMKV storage, toasts, the
 * image loader, ARouter and the upload service, each given the Application. onTerminate does
 * nothing.
 */
package com.jess.arms.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvonex.library.ImageLoader;
import com.torvonex.library.upload.UploadCosXmlService;
import com.bytedance.boost_multidex.BoostMultiDex;
import com.hjq.toast.ToastUtils;
import com.jess.arms.base.delegate.AppLifecycles;
import com.tencent.mmkv.MMKV;

public class AppLifecyclesImpl implements AppLifecycles {

    @Override
    public void attachBaseContext(Context base) {
        //配置应添加到 attachBaseContext 法的第一行 (如果不想配置 BoostMultiDex, 可将以下代码删除)
        BoostMultiDex.install(base);
    }

    @Override
    public void onCreate(Application application) {
        MMKV.initialize(application);
        ToastUtils.init(application);
        ImageLoader.init(application);
        ARouter.init(application);
        // The upload service is reached through getInstance, so this one init serves every later
        // caller.
        UploadCosXmlService.getInstance().init(application);
    }

    @Override
    public void onTerminate(Application application) {

    }
}
