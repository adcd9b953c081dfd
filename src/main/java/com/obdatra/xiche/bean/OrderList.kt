/*
 * Summarizes one order as an immutable value; unlike OrderInfoResponse, regionId is a nullable
 * String here, while regionName, statusVaule and typeValue are non-null.
 */
package com.obdatra.xiche.bean

data class OrderList(
    val code: String,
    val expectTime: String,
    val id: String,
    val money: String?,
    val realMoney: String?,
    val regionId: String?,
    val regionName: String,
    val status: Int,
    val statusVaule: String,
    val type: Int,
    val typeValue: String,
    val userId: String
)
