/*
 * Writes to MMKV's default instance, sending Double values to its double store and all other
 * values to its string store.
 */
package com.jess.arms.utils;

import com.tencent.mmkv.MMKV;

/**
 * Key-value storage of the app; absent keys give null and 0.0.
 */
public final class MmkvUtils {

    public static void encode(String key, Object value) {
        if (value instanceof Double) {
            MMKV.defaultMMKV().encode(key, (Double) value);
        } else {
            // Any other value must be a String or null; an Integer here throws ClassCastException.
            MMKV.defaultMMKV().encode(key, (String) value);
        }
    }

    public static String decodeString(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    public static double decodeDouble(String key) {
        return MMKV.defaultMMKV().decodeDouble(key);
    }
}
