/*
 * Holds a user account record. Every field is a nullable String, including credentials and tokens
 * (password, userToken, imtoken) and the openid and unionid identifiers.
 */
package com.obdatra.xiche.bean

data class  BindWx(
    val avatar: String?,
    val birthday: String?,
    val createBy: String?,
    val createTime: String?,
    val gender: String?,
    val genderValue: String?,
    val imtoken: String?,
    val isDelete: String?,
    val loginIp: String?,
    val loginTime: String?,
    val openid: String?,
    val password: String?,
    val phone: String?,
    val unionid: String?,
    val updateBy: String?,
    val updateTime: String?,
    val userId: String?,
    val userName: String?,
    val userToken: String?
)
