/*
 * Gives one lazily created shared instance whose properties are recomputed on every read: an
 * expiry in epoch seconds one hour ahead, a token read from MMKV key "qn_token", and a name
 * stamped with the current second.
 */
package com.torvonex.app.upload

import com.jess.arms.utils.MmkvUtils
import com.jess.arms.utils.ToolDateTime

class QiniuUtils private constructor() {
    private val MAC_NAME = "HmacSHA1"
    private val ENCODING = "UTF-8"

    val delayTimes: Long
        get() = System.currentTimeMillis() / 1000 + 3600

    val token: String
        get() = MmkvUtils.decodeString("qn_token")

    val imageName: String
        get() = "hbuy_img_" + ToolDateTime.getNowDateFormat("yyyyMMddHHmmss");

    companion object {
        private var qiniuUtils: QiniuUtils? = null
        /**
         * 获取实例
         */
        val instance: QiniuUtils
            get() {
                if (qiniuUtils == null) {
                    synchronized(QiniuUtils::class.java) {
                        // The second null check inside the lock stops two threads that both passed
                        // the first check from each creating an instance.
                        if (qiniuUtils == null) {
                            qiniuUtils = QiniuUtils()
                        }
                    }
                }
                return qiniuUtils!!
            }
    }
}
