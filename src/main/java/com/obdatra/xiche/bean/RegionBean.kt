/*
 * Immutable region record; id defaults to 0, other fields nullable strings.
 */
package com.obdatra.xiche.bean

data class RegionBean(
    val enName: String?,
    val id: Int = 0,
    val latitude: String?,
    val longitude: String?,
    val name: String?
)
