/*
 * Bundles a gesture channel number, a multi-AI status and a gesture type into one immutable value.
 */
package com.galrifen.jbl.feature.gesture.model

import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus

data class QuantumTwsRestartPopUpData(
    val gestureChannel: Int,
    val multiAi: MultiAIStatus,
    val gestureType: GestureType
)
