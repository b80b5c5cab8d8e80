/*
 * Closed set of three beep states: on, off and an invalid state.
 */
package com.galrifen.jbl.feature.findmybuds.model

sealed interface BeepStatus{
    data object BeepOn: BeepStatus
    data object BeepOff: BeepStatus
    data object BeepInValid: BeepStatus
}
