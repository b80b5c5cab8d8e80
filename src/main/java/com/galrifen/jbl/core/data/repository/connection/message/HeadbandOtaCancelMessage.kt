/*
 * Payload-free Message singleton whose generated toString returns just the object name.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object HeadbandOtaCancelMessage : Message
