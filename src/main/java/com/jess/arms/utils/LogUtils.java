/*
 * Logs error messages under the single tag "xiche".
 */
package com.jess.arms.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "xiche";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
