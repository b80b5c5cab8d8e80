/*
 * Stores a string list as one text column with the elements joined by |, so "a|b" reads back as
 * ["a", "b"].
 */
package com.galrifen.jbl.core.database.converter

import androidx.room.TypeConverter

class StringListTypeConverter {
    @TypeConverter
    fun toString(list: List<String>): String {
        return list.joinToString("|")
    }

    @TypeConverter
    fun fromString(value: String): List<String> {
        return value.split("|")
    }
}
