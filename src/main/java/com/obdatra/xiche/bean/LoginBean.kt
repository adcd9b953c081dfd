/*
 * Holds a user's profile and session data; of the String fields only password, userId and
 * userToken are non-null, and gender falls back to 0 when omitted.
 */
package com.obdatra.xiche.bean

data class LoginBean(
    val avatar: String?,
    val birthday: String?,
    val createBy: String?,
    val createTime: String?,
    val gender: Int = 0,
    val genderValue: String?,
    val imtoken: String?,
    val isDelete: String?,
    val loginIp: String?,
    val loginTime: String?,
    val openid: String?,
    val password: String,
    val phone: String?,
    val unionid: String?,
    val updateBy: String?,
    val updateTime: String?,
    val userId: String,
    val userName: String?,
    val userToken: String
)
