/*
 * Collector adapter that forwards only each UserData's lastSelectedEqName downstream, one emission
 * per upstream value.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.FlowCollector

internal class UserDataEqualizerNameCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<UserData> {
    override suspend fun emit(value: UserData) {
        collector.emit(value.lastSelectedEqName)
    }
}
