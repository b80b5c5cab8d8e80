package com.galrifen.jbl.feature.product.component

/**
 * Callers that leave out lastKnownVelocity on dragTo pass zero velocity.
 */
interface AnchoredDragScope {

    /**
     * Use to drag the Anchored value to a given [newOffset] by a given [lastKnownVelocity]
     */
    fun dragTo(newOffset: Float, lastKnownVelocity: Float = 0f)
}
