/*
 * Payload-free Message object; each reference is the same single instance.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetFindMyBuds : Message
