/*
 * A cold Flow of lastSelectedEqName. Each collect collects the upstream UserData flow through
 * LastSelectedEqNameCollector and does not filter repeated names.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LastSelectedEqNameFlow(
    private val flow: Flow<UserData>,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(LastSelectedEqNameCollector(collector))
    }
}
