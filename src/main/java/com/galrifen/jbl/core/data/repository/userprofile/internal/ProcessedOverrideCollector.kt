/*
 * Adapts a Boolean collector to receive UserData by passing on only the isProcessedOverride flag
 * from each upstream value.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.FlowCollector

internal class ProcessedOverrideCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<UserData> {
    override suspend fun emit(value: UserData) {
        val newValue = value.userProfileConfig.isProcessedOverride
        // Nothing is filtered, so repeated equal flags are forwarded too.
        collector.emit(newValue)
    }
}
