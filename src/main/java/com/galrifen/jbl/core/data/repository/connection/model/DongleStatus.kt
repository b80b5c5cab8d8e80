/*
 * Response holding one connected flag that defaults to false, and it isn't marked Serializable.
 */
package com.galrifen.jbl.core.data.repository.connection.model

data class DongleStatus(
    val connected: Boolean = false
): Response
