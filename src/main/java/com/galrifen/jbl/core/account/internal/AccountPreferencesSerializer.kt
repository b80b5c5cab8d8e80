/*
 * Lets DataStore persist AccountPreferences as JSON using the injected Json instance. readFrom
 * decodes the stored stream, writeTo encodes a new value, and defaultValue stands in when nothing
 * has been stored yet.
 */
package com.galrifen.jbl.core.account.internal

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer

import com.galrifen.jbl.core.account.internal.model.AccountPreferences

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

internal class AccountPreferencesSerializer(
        private val json: Json
) : Serializer<AccountPreferences> {

    override val defaultValue = AccountPreferences()

    override suspend fun readFrom(input: InputStream): AccountPreferences {
        // An IOException, or a SerializationException from malformed JSON, becomes a
        // CorruptionException, which lets DataStore treat the file as corrupt.
        return try {
            json.decodeFromStream(AccountPreferences.serializer(), input)
        } catch (exception: IOException) {
            throw CorruptionException("Cannot read json.", exception)
        } catch (exception: SerializationException) {
            throw CorruptionException("Cannot read json.", exception)
        }
    }

    /**
     * Encoding or stream errors are not caught, so they propagate to the DataStore write that
     * called this.
     */
    override suspend fun writeTo(t: AccountPreferences, output: OutputStream) {
        json.encodeToStream(AccountPreferences.serializer(), t, output)
    }
}
