/*
 * Holds session and location values in one lazily created singleton, backed by MmkvUtils storage
 * under fixed keys. Each getter returns its cached field and reads storage only when that field is
 * empty (or 0.0 for the coordinates). Once a non-empty value is cached, the store is not read
 * again. The setters on token, isAgreement, latitude and longitude write storage first and then
 * the field.
 */
package com.jess.arms.bean

import android.text.TextUtils
import com.jess.arms.utils.MmkvUtils

class LoginTokenBean private constructor() {
    companion object {
        /**
         * SYNCHRONIZED lazy mode builds the single instance once, even if several threads reach it
         * first.
         */
        val instance: LoginTokenBean by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LoginTokenBean() }
    }

    var token: String? = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                field = MmkvUtils.decodeString("token")
            }
            return field
        }
        set(value) {
            MmkvUtils.encode("token", value)
            field = value
        }
    var isAgreement: String? = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                field = MmkvUtils.decodeString("isAgreement")
            }
            return field
        }
        set(value) {
            MmkvUtils.encode("isAgreement", value)
            field = value
        }
    /**
     * userId, userName and password have no custom setter, so assigning them changes only the
     * in-memory field and writes nothing under their keys.
     */
    var userId: String? = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                field = MmkvUtils.decodeString("uid")
            }
            return field
        }
    var userName: String? = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                field = MmkvUtils.decodeString("userName")
            }
            return field
        }
    var password: String? = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                field = MmkvUtils.decodeString("password")
            }
            return field
        }
    /**
     * 0.0 counts as unset, so a stored coordinate of exactly 0.0 sends every read back to storage.
     */
    var latitude: Double=0.0
        get() {
            if (field==0.0) {
                field = MmkvUtils.decodeDouble("latitude")
            }
            return field
        }
        set(value){
            MmkvUtils.encode("latitude", value)
            field = value
        }
    var longitude: Double=0.0
        get() {
            if (field==0.0) {
                field = MmkvUtils.decodeDouble("longitude")
            }
            return field
        }
        set(value){
            MmkvUtils.encode("longitude", value)
            field = value
        }


}
