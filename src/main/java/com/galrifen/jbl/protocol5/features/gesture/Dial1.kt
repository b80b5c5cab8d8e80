/*
 * Holds one raw byte and prints it as two hex digits: value 10 shows as Dial1(value=0a).
 */
package com.galrifen.jbl.protocol5.features.gesture

import kotlin.text.toHexString

data class Dial1(
    val value: Byte
){
    override fun toString(): String {
        return "Dial1(value=${value.toHexString()})"
    }
}
