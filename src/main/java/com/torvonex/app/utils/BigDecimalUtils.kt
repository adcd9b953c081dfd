/*
 * Does decimal arithmetic on numeric strings through BigDecimal, so results avoid binary
 * floating-point error. Most methods parse their inputs, apply one operation, round half-up to the
 * given scale and return a string, while others force an exact whole number. The money helpers
 * move between a decimal amount and hundredths of it. A null or non-numeric string makes the
 * BigDecimal constructor throw.
 */
package com.torvonex.app.utils

import android.text.TextUtils
import java.math.BigDecimal

object BigDecimalUtils {

    fun add(v1: String?, v2: String?, scale: Int): String {
        // A negative scale throws IllegalArgumentException, while zero passes and rounds to a
        // whole number.
        require(scale >= 0) { "保留的小数位数必须大于零" }
        return BigDecimal(v1).add(BigDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toString()
    }

    fun mul(v1: String?, v2: String?, scale: Int): String {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        return BigDecimal(v1).multiply(BigDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toString()
    }

    /**
     * intValueExact throws ArithmeticException on a leftover fraction, e.g. ("1.5", 3, 1) gives
     * 4.5 and throws, while scale 0 gives 5.
     */
    fun mul(v1: String, v2: Int, scale: Int): Int {
        return BigDecimal(v1).multiply(BigDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).intValueExact()
    }

    fun mul1(v1: String?, v2: String?, scale: Int): String {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        return BigDecimal(v1).multiply(BigDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).longValueExact().toString()
    }

    /**
     * BigDecimal(Double) keeps the exact binary value, and a null argument returns "" before the
     * scale check.
     */
    fun mul1(v1: Double?, v2: String?, scale: Int): String {
        if (v1 != null && v2 != null) {
            require(scale >= 0) { "保留的小数位数必须大于零" }
            return BigDecimal(v1).multiply(BigDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).longValueExact().toString()
        } else {
            return ""
        }
    }

    /**
     * Passing a scale lets non-terminating quotients round, e.g. 1/3 at scale 2 is "0.33"; a zero
     * divisor still throws.
     */
    fun div(v1: String?, v2: String?, scale: Int): String {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        return BigDecimal(v1).divide(BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).toString()
    }

    fun div2(v1: String?, v2: String?, scale: Int): String {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        val val1 = if (TextUtils.isEmpty(v1)) "1" else v1
        val val2 = if (TextUtils.isEmpty(v2)) "0" else v2
        return BigDecimal(val1).divide(BigDecimal(val2), scale, BigDecimal.ROUND_HALF_UP).longValueExact().toString()
    }

    fun div1000(v1: String, v2: String?, scale: Int): String {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        var v1 = v1
        // An empty input gives "0 m", whole numbers under 1000 get " m", and others are divided by
        // v2 with " km" added, e.g. ("1500", "1000", 1) is "1.5 km"; "12.5" fails Long parsing and
        // comes back unchanged.
        v1 = if (TextUtils.isEmpty(v1)) "0 m" else try {
            if (java.lang.Long.valueOf(v1) < 1000L) v1 + " m" else BigDecimal(v1).divide(BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).toString() + " km"
        } catch (e: Exception) {
            v1
        }

        return v1
    }

    fun round(v: Double, scale: Int): Double {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        // Parsing toString() rounds the printed value, so 2.675 at scale 2 gives 2.68, not the
        // 2.67 its binary value would give.
        return BigDecimal(v.toString()).setScale(scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun round(v: String?, scale: Int): String {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        return BigDecimal(v).setScale(scale, BigDecimal.ROUND_HALF_UP).toString()
    }

    fun remainder(v1: String?, v2: String?, scale: Int): String {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        return BigDecimal(v1).remainder(BigDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toString()
    }

    fun compare(v1: String?, v2: String?): Boolean {
        // compareTo ignores scale, so "1.0" against "1" returns true.
        return BigDecimal(v1).compareTo(BigDecimal(v2)) >= 0
    }

    fun compare1(v1: String?, v2: String?): Boolean {
        if (TextUtils.isEmpty(v2)) {
            return false
        } else {
            return if (TextUtils.isEmpty(v1)) false else if (BigDecimal(v1).compareTo(BigDecimal(v2)) > 0) true else false
        }
    }

    fun getLong(v1: String?): Long {
        return BigDecimal(v1).longValueExact()
    }

    fun getMulMoney(v1: String?): String {
        // "12.34" gives "1234", while "12.345" leaves a fraction and longValueExact throws.
        return if (TextUtils.isEmpty(v1)) "0" else getLong(mul(v1, "100", 4)).toString()
    }

    fun getDivMoney(v1: String?): String {
        // "1200" gives "12" and "1234" gives "12.34".
        return if (TextUtils.isEmpty(v1)) "" else BigDecimal(div(v1, "100", 2)).stripTrailingZeros().toPlainString()
    }

    fun getValue(v1: String?): String {
        return "" + BigDecimal(v1).setScale(0, BigDecimal.ROUND_HALF_UP).longValueExact()
    }

    fun getValue(v1: Double?): String {
        return BigDecimal(v1!!).setScale(0, BigDecimal.ROUND_HALF_UP).longValueExact().toString()
    }
}
