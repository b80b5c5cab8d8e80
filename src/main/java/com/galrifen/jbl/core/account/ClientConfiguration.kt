/*
 * Bundles the config and base URLs with an optional HTTP client, JSON instance and coroutine
 * dispatcher, each null by default.
 */
package com.galrifen.jbl.core.account

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.json.Json

import okhttp3.OkHttpClient

data class ClientConfiguration(
        val configUrl: String,
        val baseUrl: String,
        val httpClient: OkHttpClient? = null,
        val json: Json? = null,
        val coroutineDispatcher: CoroutineDispatcher? = null
)
