package com.obdatra.xiche.bean

/**
 * {
"brandId": "品牌编号",
"clotheStatus": 0,
"colorId": "颜色编号",
"defaultStatus": 0,
"id": "主键编号",
"licensePlateType": 0,
"number": "车牌号",
"positivePicture": "正面",
"provincialCapitalName": "省简称",
"rearPicture": "后面",
"sidePicture": "侧面",
"type": 10
}
 */
data class GarageBean(
    var brandId: String? = "",
    /*0 未脏， 1 脏*/
    var clotheStatus: Int = 0,
    var colorId: String? = "",
    /*0 非默认 ， 1 默认*/
    var defaultStatus: Int = 0,
    var id: String? = "",
    var licensePlateType: Int = 0,
    var number: String? = "",
    var positivePicture: String? = "",
    var provincialCapitalName: String? = "",
    var rearPicture: String? = "",
    var sidePicture: String? = "",
    var type: Int = 0,//1:轿车
    val brandName: String? = null,
    val typeValue: String? = null,
    val colorName: String? = null,


    )
