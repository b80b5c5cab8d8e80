/*
 * Wraps a String collector so that each UserData value it receives forwards only
 * lastSelectedEqName downstream, one emission per value.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.FlowCollector

internal class LastSelectedEqNameCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<UserData> {

    override suspend fun emit(value: UserData) {
        collector.emit(value.lastSelectedEqName)
    }
}
