/*
 * Stores an Instant as whole epoch seconds in a Long column, so any fraction of a second is lost.
 */
package com.galrifen.jbl.core.database.converter

import androidx.room.TypeConverter
import kotlin.time.Instant

class InstantTypeConverter {
    @TypeConverter
    fun toLong(instant: Instant): Long {
        return instant.epochSeconds
    }

    @TypeConverter
    fun fromLong(value: Long): Instant {
        return Instant.fromEpochSeconds(value)
    }
}
