/*
 * Serializable wrapper whose single info field becomes null when the key is absent.
 */
package com.galrifen.jbl.core.network.internal.model

import kotlinx.serialization.Serializable

@Serializable
internal data class Mc(val info: Info? = null)
