/*
 * Stores a Part as its Int code.
 */
package com.galrifen.jbl.core.database.converter

import androidx.room.TypeConverter
import com.galrifen.jbl.core.model.data.Part

class PartTypeConverter {

    @TypeConverter
    fun toInt(part: Part): Int {
        return part.code
    }

    @TypeConverter
    fun fromInt(code: Int): Part {
        // An unknown code throws at !!. If two entries share a code, the first declared one is
        // returned.
        return Part.entries.firstOrNull { it.code == code }!!
    }
}
