// Stand-in for com.hjq:toast (served by no registry here): the app only initializes it.
package com.hjq.toast;

import android.app.Application;

public class ToastUtils {
    static Application application;

    public static void init(Application app) { application = app; }
}
