/*
 * Cold Flow mapping UserData to its last selected equalizer name. Each collect subscribes to
 * upstream anew through UserDataEqualizerNameCollector.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserDataEqualizerNameFlow(
    private val upstream: Flow<UserData>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(UserDataEqualizerNameCollector(collector))
    }
}
