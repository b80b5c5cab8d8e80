/*
 * Keeps per-device settings keyed by an address string. It covers a setup-visibility flag, read as
 * a flow and written by suspend call, and ignored update versions per Part.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.model.data.Part
import kotlinx.coroutines.flow.Flow

interface DeviceConfigRepository {
    fun getSetupVisible(deviceAddress: String): Flow<Boolean>
    suspend fun setSetupVisible(deviceAddress: String, visible: Boolean)
    suspend fun markIgnoreUpdate(deviceAddress: String, part: Part, ignoredVersion: String)
    /**
     * The result is a Map keyed by Part, so it holds at most one ignored version per Part.
     */
    fun loadIgnoredVersions(deviceAddress: String): Flow<Map<Part, String>>
}
