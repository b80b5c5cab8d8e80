/*
 * Stores a Version as its toString text and reads it back with Version.fromString, so the two must
 * stay inverse.
 */
package com.galrifen.jbl.core.database.converter

import androidx.room.TypeConverter
import com.galrifen.jbl.core.model.data.Version

class VersionTypeConverter {

    @TypeConverter
    fun toString(version: Version): String {
        return version.toString()
    }

    @TypeConverter
    fun fromString(value: String): Version {
        return Version.fromString(value)
    }
}
