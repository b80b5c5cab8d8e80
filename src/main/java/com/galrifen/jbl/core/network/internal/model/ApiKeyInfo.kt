/*
 * Serializable holder whose single mc field defaults to null when absent.
 */
package com.galrifen.jbl.core.network.internal.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiKeyInfo(
    val mc: Mc? = null,
)
