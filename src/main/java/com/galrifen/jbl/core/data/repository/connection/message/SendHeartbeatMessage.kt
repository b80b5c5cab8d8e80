/*
 * Payload-free singleton Message, so repeated sends reuse one shared object.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object SendHeartbeatMessage : Message
