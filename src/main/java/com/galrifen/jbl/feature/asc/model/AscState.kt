/*
 * Ambient sound modes; only AmbientAware carries an integer level.
 */
package com.galrifen.jbl.feature.asc.model

sealed interface AscState {
    data object Off : AscState

    data class AmbientAware(val level: Int) : AscState

    data object TalkThru : AscState

    data object Anc : AscState
}
