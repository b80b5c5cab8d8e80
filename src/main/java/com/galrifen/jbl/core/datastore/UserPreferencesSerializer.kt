/*
 * Converts UserPreferences to and from JSON for DataStore with the injected Json instance. Read
 * failures, whether I/O errors or malformed JSON, are rethrown as DataStore's CorruptionException.
 */
package com.galrifen.jbl.core.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream
import org.koin.core.annotation.Single

@Single
internal class UserPreferencesSerializer(private val json: Json) : Serializer<UserPreferences> {
    /**
     * DataStore uses this value when the file does not exist yet.
     */
    override val defaultValue: UserPreferences = UserPreferences()

    override suspend fun readFrom(input: InputStream): UserPreferences =
        try {
            json.decodeFromStream(input)
        } catch (e: IOException) {
            throw CorruptionException("Cannot read proto.", e)
        } catch (e: SerializationException) {
            throw CorruptionException("Cannot read proto.", e)
        }

    /**
     * Writes the whole preferences object as JSON; encoding exceptions are not wrapped.
     */
    override suspend fun writeTo(t: UserPreferences, output: OutputStream) =
        json.encodeToStream(t, output)
}
