/*
 * Stores a float array as comma-joined Int bit patterns, so each float comes back bit for bit.
 */
package com.galrifen.jbl.core.database.converter

import androidx.room.TypeConverter

class FloatArrayTypeConverter {

    @TypeConverter
    fun toString(arr: FloatArray): String {
        return arr.map { it.toBits() }.joinToString(",")
    }

    @TypeConverter
    fun fromString(value: String): FloatArray {
        // Handles the empty encoding, which split would turn into one blank token that toInt
        // rejects.
        if (value.isEmpty()) return FloatArray(0)
        return value.split(",").map { it.toInt() }.map { Float.fromBits(it) }
            .toFloatArray()
    }
}
