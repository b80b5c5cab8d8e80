/*
 * Holds one byte and prints it in hex: -1 prints as Dial2(value=ff).
 */
package com.galrifen.jbl.protocol5.features.gesture

import kotlin.text.toHexString

data class Dial2(
    val value: Byte
){
    override fun toString(): String {
        return "Dial2(value=${value.toHexString()})"
    }
}
