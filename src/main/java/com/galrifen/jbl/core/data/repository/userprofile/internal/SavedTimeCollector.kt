/*
 * Adapts a map collector to receive UserData by forwarding the savedTime map held in each upstream
 * value's userProfileConfig.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.FlowCollector

internal class SavedTimeCollector(
    private val collector: FlowCollector<Map<String, Long>>,
) : FlowCollector<UserData> {
    override suspend fun emit(value: UserData) {
        val newValue = value.userProfileConfig.savedTime
        // Every upstream value yields one emission, even when the map is unchanged.
        collector.emit(newValue)
    }
}
