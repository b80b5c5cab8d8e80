/*
 * Serializable response holding a left and right feature state, each defaulting to Invalid when
 * absent.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class SealingInfo(val left: Feature = Feature.Invalid, val right: Feature = Feature.Invalid) :
    Response {
    enum class Feature(val code: Int) {
        Invalid(-1), NotReady(0), Ready(1)
    }
}
