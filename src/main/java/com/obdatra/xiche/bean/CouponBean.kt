/*
 * Holds one coupon record as a read-only data class whose fields are all set through its
 * constructor.
 */
package com.obdatra.xiche.bean

/**
 * Only couponType has a default, 0, so every other field must be passed; each Int status or type
 * field has a matching String in its ...Value field.
 */
data class CouponBean(
    val code                   : String?,
    val content                : String?,
    val couponType             : Int =0,
    val couponTypeValue        : String?,
    val createTime             : String?,
    val expire                 : Int,
    val expireStatus           : Int,
    val expireStatusValue      : String?,
    val id                     : String?,
    val isDelete               : Int,
    val isDeleteValue          : String,
    val reductionCondition     : Int,
    val title                  : String,
    val usedStatus             : Int,
    val usedStatusValue        : String?,
    val userId                 : String?,
    val userType               : Int,
    val userTypeValue          : String?,
    val value                  : String?
)
