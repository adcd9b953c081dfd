// Stand-in for AMap's SDK initializer: records the privacy consent the real SDK requires.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    static boolean privacyContains, privacyShow, privacyAgree;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShow = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) { privacyAgree = isAgree; }
}
