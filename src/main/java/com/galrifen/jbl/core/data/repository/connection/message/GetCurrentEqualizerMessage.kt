/*
 * Message singleton with no fields; its identity alone carries the request.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetCurrentEqualizerMessage : Message
