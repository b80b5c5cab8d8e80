/*
 * Holds the device address and accepts events pushed by device managers.
 */
package com.galrifen.jbl.core.data.repository.userprofile.coordinator

import com.galrifen.jbl.core.data.repository.userprofile.event.Event

interface UserProfileRepositoryLink {
    var address: String?
    fun trySendEvent(event: Event)
}
