// Stand-in for ByteDance's BoostMultiDex (served by no registry here): nothing to install on API 21+.
package com.bytedance.boost_multidex;

import android.content.Context;

public class BoostMultiDex {
    public static void install(Context context) {}
}
