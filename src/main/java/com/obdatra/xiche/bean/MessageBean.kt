/*
 * Holds one message as five non-null strings, compared field by field in equals.
 */
package com.obdatra.xiche.bean

data class MessageBean(
    val content: String,
    val createTime: String,
    val title: String,
    val userId: String,
    val value: String
)
