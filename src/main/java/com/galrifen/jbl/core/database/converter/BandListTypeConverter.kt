/*
 * Room type converter that stores a list of equalizer bands in one text column as JSON, using the
 * injected Json instance, and reads it back.
 */
package com.galrifen.jbl.core.database.converter

import androidx.room.TypeConverter
import com.galrifen.jbl.core.database.model.CustomEqualizer
import kotlinx.collections.immutable.toPersistentList
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single

@Single
class BandListTypeConverter(private val json: Json) {

    @TypeConverter
    fun toString(arr: List<CustomEqualizer.Band>): String {
        return json.encodeToString(arr)
    }

    @TypeConverter
    fun fromString(value: String): List<CustomEqualizer.Band> {
        // Decoding ends in an immutable persistent list, so code that loads the bands cannot
        // change them in place.
        return json.decodeFromString<List<CustomEqualizer.Band>>(value).toPersistentList()
    }
}
