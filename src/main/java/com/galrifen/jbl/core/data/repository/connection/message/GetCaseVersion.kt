/*
 * Payload-free Message object, so one shared instance serves every use.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetCaseVersion : Message
