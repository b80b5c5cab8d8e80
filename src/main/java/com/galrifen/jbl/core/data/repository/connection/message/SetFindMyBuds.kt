/*
 * Message carrying one BeepingType; two messages are equal when their types match.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.BeepingType

data class SetFindMyBuds(val beepingType: BeepingType) : Message
