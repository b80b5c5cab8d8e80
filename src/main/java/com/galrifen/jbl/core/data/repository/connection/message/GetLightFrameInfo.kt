/*
 * Payload-free Message object whose type is the only information it conveys.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetLightFrameInfo : Message
