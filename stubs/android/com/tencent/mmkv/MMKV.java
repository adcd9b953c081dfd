// Stand-in for MMKV: its native library can't load on this JVM, so it keeps the values in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context app;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) { this.prefs = prefs; }

    public static String initialize(Context context) {
        app = context.getApplicationContext();
        return app.getFilesDir() + "/mmkv";
    }

    public static MMKV defaultMMKV() { return new MMKV(app.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE)); }
    public boolean encode(String key, String value) { return prefs.edit().putString(key, value).commit(); }

    /**
     * SharedPreferences has no double type, so the bits are stored as a long.
     */
    public boolean encode(String key, double value) {
        return prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public String decodeString(String key) { return prefs.getString(key, null); }
    public double decodeDouble(String key) { return Double.longBitsToDouble(prefs.getLong(key, 0)); }
}
