/*
 * Serializable data-class Response holding adaptiveAnc, which defaults to -1 when decoded input
 * omits it.
 */
package com.galrifen.jbl.core.data.repository.connection.model.split

import com.galrifen.jbl.core.data.repository.connection.model.Response
import kotlinx.serialization.Serializable

@Serializable
data class AscAdvancedInfoSplitAdaptiveAnc(val adaptiveAnc: Int = -1): Response
