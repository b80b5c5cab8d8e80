/*
 * A Message with no fields. As a data object, its toString prints its name.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetMicrophoneSettingInfo : Message
