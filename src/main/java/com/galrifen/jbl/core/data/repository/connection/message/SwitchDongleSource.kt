/*
 * Message with no fields, declared as a data object, so there is one shared instance.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object SwitchDongleSource : Message
