/*
 * Data object Message; all references point to one instance with no state.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object PowerOffMessage : Message
