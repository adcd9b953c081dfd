/*
 * Holds the full details of one order as an immutable value, with equals, hashCode, copy and
 * toString generated over all twenty-four properties.
 */
package com.obdatra.xiche.bean

/**
 * Only the String? properties may be null; status, type and paymentMethod are Int codes, each
 * beside a nullable String of related name, and money and realMoney are strings while couponAmount
 * is an Int.
 */
data class OrderInfoResponse(
    val address: String,
    val code: String,
    val contact: String,
    val couponAmount: Int,
    val couponId: String?,
    val createTime: String,
    val expectTime: String,
    val garageId: String,
    val id: String,
    val money: String?,
    val paymentMethod: Int,
    val paymentMethodValue: String?,
    val realMoney: String?,
    val regionId: Int,
    val regionName: String?,
    val remarks: String?,
    val status: Int,
    val statusVaule: String?,
    val telephone: String,
    val type: Int,
    val typeValue: String?,
    val updateTime: String?,
    val userId: String,
    val vehiclePosition: String
)
