/*
 * Holds one vehicle record as read-only values, where brand, colour, plate type and type each pair
 * an Int code with its display text.
 */
package com.obdatra.xiche.bean

data class GargeDetailResponse(
    val brandId: Int,
    val brandName: String,
    val clotheStatus: Int,
    val colorId: Int,
    val colorName: String,
    val createTime: String,
    val defaultStatus: Int,
    val id: Int,
    val licensePlateType: Int,
    val licensePlateTypeValue: String,
    val number: String,
    val positivePicture: String,
    val provincialCapitalName: String,
    val rearPicture: String,
    val sidePicture: String,
    val type: Int,
    val typeValue: String
)
