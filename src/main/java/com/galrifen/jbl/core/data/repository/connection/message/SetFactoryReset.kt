/*
 * Singleton Message with no payload; its data object toString prints only the name.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object SetFactoryReset : Message
