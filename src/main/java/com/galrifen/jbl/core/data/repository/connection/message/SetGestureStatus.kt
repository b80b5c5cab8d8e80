/*
 * Immutable Message carrying an enable flag and a list of GestureInfo entries.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo

data class SetGestureStatus(
    val enable: Boolean,
    val gestures: List<GestureInfo>,
) : Message
