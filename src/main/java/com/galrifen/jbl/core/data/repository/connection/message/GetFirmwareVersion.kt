/*
 * Message singleton without fields; receivers can tell it apart only by type.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetFirmwareVersion : Message
