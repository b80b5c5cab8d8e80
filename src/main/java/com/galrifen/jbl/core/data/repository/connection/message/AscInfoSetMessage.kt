/*
 * Message wrapping a single AscInfo value, with equality defined by that value.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.AscInfo

data class AscInfoSetMessage(val ascInfo: AscInfo) : Message
