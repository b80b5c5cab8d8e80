/*
 * Serializable wrapper around one nullable string that decodes to null when the field is absent.
 */
package com.galrifen.jbl.core.account.internal.model

import kotlinx.serialization.Serializable

@Serializable
internal data class Info(val x: String? = null)
