/*
 * Stores an int array as comma-joined decimal text, so [3, -1] becomes "3,-1".
 */
package com.galrifen.jbl.core.database.converter

import androidx.room.TypeConverter

class IntArrayTypeConverter {

    @TypeConverter
    fun toString(arr: IntArray): String {
        return arr.joinToString(",")
    }

    @TypeConverter
    fun fromString(value: String): IntArray {
        // Empty text maps back to an empty array.
        if (value.isEmpty()) return IntArray(0)
        return value.split(",").map { it.toInt() }.toIntArray()
    }
}
