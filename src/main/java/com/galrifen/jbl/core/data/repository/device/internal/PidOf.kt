/*
 * Reads the connected device's address from app state, or null when no device is present.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.DeviceManager

private suspend fun pidOf(it: DeviceManager.AppState) = it.connectStatus.device?.address
