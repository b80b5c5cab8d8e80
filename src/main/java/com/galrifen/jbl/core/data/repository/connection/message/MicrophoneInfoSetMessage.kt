/*
 * Message carrying one MicrophoneInfo; copy() can derive a variant with another info.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo

data class MicrophoneInfoSetMessage(val microphoneInfo: MicrophoneInfo) : Message
