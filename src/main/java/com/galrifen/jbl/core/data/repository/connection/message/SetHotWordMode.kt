/*
 * Message holding two Int values, vaType and hotmodeStatus, with value-based equality.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data class SetHotWordMode(
    val vaType: Int,
    val hotmodeStatus: Int,
) : Message
