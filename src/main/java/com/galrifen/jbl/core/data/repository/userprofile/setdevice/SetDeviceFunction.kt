/*
 * Common contract for per-feature device writers, which SetDeviceFactory stores by feature key and
 * hands out for callers to invoke.
 */
package com.galrifen.jbl.core.data.repository.userprofile.setdevice

import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import kotlinx.serialization.json.JsonElement

interface SetDeviceFunction {
    suspend fun setDevice(
        deviceSettings: Map<String, JsonElement>,
        propertyMap: Map<String, JsonElement>,
        property: Property,
        address: String,
        pid: String,
        sendCommand: Boolean,
    )
}
