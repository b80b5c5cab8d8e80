/*
 * Holds a single AudioSource value as an implementation of Response.
 */
package com.galrifen.jbl.core.data.repository.connection.model

data class ActiveAudioSource(
    val audioSource: AudioSource
) : Response
