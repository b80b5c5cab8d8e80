/*
 * Stateless Message object whose toString yields its name without any fields.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object ReqVoiceAwareStatus : Message
