/*
 * Field-free Message singleton, equal only to itself, with no payload to configure.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetSafeSoundStatus : Message
