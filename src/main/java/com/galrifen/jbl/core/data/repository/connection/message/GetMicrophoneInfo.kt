/*
 * Message singleton carrying no parameters, so all uses share one instance.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetMicrophoneInfo : Message
