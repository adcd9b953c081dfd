/*
 * Mutable user-profile payload; birthday and gender default to 0 when omitted.
 */
package com.obdatra.xiche.bean

data class UpdateUserInfo(
    var avatar: String?,
    var birthday: Long = 0,
    var gender: Int = 0,
    var userName: String?
)
