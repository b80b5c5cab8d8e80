package com.galrifen.jbl.core.account.internal

/**
 * HTTP header names are case-insensitive, so these lowercase names match any casing.
 */
internal const val HTTP_HEADER_KEY_CUSTOM_TOKEN = "customer-token"

internal const val QUANTUM_HTTP_HEADER_KEY_API = "x-api-key"
internal const val QUANTUM_HTTP_X_HARMAN_APP_ID = "x-harman-app-id"
internal const val QUANTUM_HTTP_X_HARMAN_APP_VERSION = "x-harman-app-version"

internal const val KEY_HEADER_E_TAG = "etag"

/**
 * The account API key built into the app. The tree holds none, so requests take theirs from the
 * config (GetApiKeyInterceptor).
 */
internal const val quantumAccountApiKey = ""
