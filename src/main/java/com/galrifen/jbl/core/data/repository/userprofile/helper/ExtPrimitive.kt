/*
 * Provides a Koin singleton `Json` configuration and small extensions that wrap primitives as
 * `JsonPrimitive` and read them back.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.float
import kotlinx.serialization.json.int
import kotlinx.serialization.json.long
import org.koin.core.annotation.Single

@Single
fun provideJsonConfig() = Json {
    prettyPrint = false
    // Extra keys in incoming JSON are skipped instead of failing the decode; default values are
    // still written, and null properties are left out.
    ignoreUnknownKeys = true
    encodeDefaults = true
    explicitNulls= false
}

fun String.toJsonElement() = JsonPrimitive(this)

fun Int.toJsonElement() = JsonPrimitive(this)

fun Long.toJsonElement() = JsonPrimitive(this)

fun Float.toJsonElement() = JsonPrimitive(this)

fun Boolean.toJsonElement() = JsonPrimitive(this)

/**
 * The cast throws `ClassCastException` for JSON objects or arrays; the typed readers below also
 * throw when the content doesn't parse as that type.
 */
fun JsonElement.toContent() = (this as JsonPrimitive).content

fun JsonElement.toInt() = (this as JsonPrimitive).int

fun JsonElement.toLong() = (this as JsonPrimitive).long

fun JsonElement.toFloat() = (this as JsonPrimitive).float

fun JsonElement.toBoolean() = (this as JsonPrimitive).boolean
