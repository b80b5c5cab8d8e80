/*
 * A Response telling whether USB is inserted and which AudioSource is active, defaulting to not
 * inserted and AudioSource.None.
 */
package com.galrifen.jbl.core.data.repository.connection.model

data class UsbStatus(
    val inserted: Boolean = false,
    val audioSource: AudioSource = AudioSource.None
) : Response
