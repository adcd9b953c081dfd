/*
 * Immutable holder of one optional message text, null when omitted.
 */
package com.obdatra.xiche.bean

data class OrderListMessage(
    val message: String ?= null
)
