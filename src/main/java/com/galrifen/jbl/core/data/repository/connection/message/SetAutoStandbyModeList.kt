/*
 * Message holding a List of StandbyMode; equality compares the lists element by element.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.quavorio.sdk.message.StandbyMode

data class SetAutoStandbyModeList(val standbyModes: List<StandbyMode>) : Message
