/*
 * Closed two-value choice between the left and the right side.
 */
package com.galrifen.jbl.feature.voiceassistant.dialog

sealed interface LeftRight {
    data object Left : LeftRight
    data object Right : LeftRight
}
