/*
 * Mutable item with an id and a name. indexTag and phone default to "#", and the coordinates
 * default to 0.0.
 */
package com.obdatra.xiche.bean

data class Bran(
    var id:Int,
    var name:String,
    var sortLetters:String?,
    var indexTag:String = "#",
    var phone:String? = "#",
    var longitude:Double = 0.0,
    var latitude:Double = 0.0
)
