/*
 * Stateless Message object, so every use refers to one shared instance.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetVoicePromptStatus : Message
