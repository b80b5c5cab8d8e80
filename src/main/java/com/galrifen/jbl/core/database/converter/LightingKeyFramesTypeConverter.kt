/*
 * Room type converter that serializes LightingKeyFrames to a JSON text column and back through the
 * injected Json instance.
 */
package com.galrifen.jbl.core.database.converter

import androidx.room.TypeConverter
import com.galrifen.jbl.core.model.data.LightingKeyFrames
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single

@Single
class LightingKeyFramesTypeConverter(private val json: Json) {

    @TypeConverter
    fun toString(value: LightingKeyFrames): String {
        return json.encodeToString(value)
    }

    @TypeConverter
    fun fromString(value: String): LightingKeyFrames {
        // Throws if the stored text is not valid JSON for LightingKeyFrames.
        return json.decodeFromString(value)
    }
}
