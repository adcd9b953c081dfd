/*
 * Immutable value grouping an order's info and garage details with its price, address, region name
 * and available coupon count.
 */
package com.obdatra.xiche.bean

data class OrderBean(
    val address: String,
    val availableCouponNum: Int,
    val gargeDetailResponse: GargeDetailResponse,
    val orderInfoResponse: OrderInfoResponse,
    val price: Int,
    val regionName: String
)
