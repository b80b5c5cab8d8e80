/*
 * A single shared Message instance with no fields and no parameters.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetMultiLangVoicePrompt : Message
