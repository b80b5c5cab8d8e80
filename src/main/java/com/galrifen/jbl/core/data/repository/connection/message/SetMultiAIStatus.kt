/*
 * Message wrapping one MultiAIStatus value, compared by value as a data class.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus

data class SetMultiAIStatus(
    val status: MultiAIStatus,
) : Message
