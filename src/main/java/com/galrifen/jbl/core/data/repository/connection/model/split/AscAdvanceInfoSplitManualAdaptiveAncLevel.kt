/*
 * Serializable Response holding one Int, manualAdaptiveAncLevel, which stays -1 when decoded input
 * lacks it.
 */
package com.galrifen.jbl.core.data.repository.connection.model.split

import com.galrifen.jbl.core.data.repository.connection.model.Response
import kotlinx.serialization.Serializable

@Serializable
data class AscAdvanceInfoSplitManualAdaptiveAncLevel(val manualAdaptiveAncLevel :Int = -1): Response
