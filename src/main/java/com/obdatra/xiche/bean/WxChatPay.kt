/*
 * Immutable holder of seven nullable strings, none defaulted, so all passed explicitly.
 */
package com.obdatra.xiche.bean

data class WxChatPay(
    val appId: String?,
    val partnerId: String?,
    val packageStr: String?,
    val noncestr: String?,
    val timestamp: String?,
    val prepayId: String?,
    val sign: String?
)
