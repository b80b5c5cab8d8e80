/*
 * Serializable Response holding ambientAwareLevel, -1 when missing; as a plain class, it compares
 * by identity.
 */
package com.galrifen.jbl.core.data.repository.connection.model.split

import com.galrifen.jbl.core.data.repository.connection.model.Response
import kotlinx.serialization.Serializable

@Serializable
class AscAdvancedInfoAmbientAwareLevel(val ambientAwareLevel :Int = -1): Response
