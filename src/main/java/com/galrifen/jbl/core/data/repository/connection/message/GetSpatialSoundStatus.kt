/*
 * Stateless Message object holding no data, distinguished from other messages by type.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetSpatialSoundStatus : Message
