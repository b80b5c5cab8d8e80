/*
 * Adapts a Boolean collector to receive UserData by forwarding only the showSwitchingTips flag of
 * each upstream value.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.FlowCollector

internal class ShowSwitchingTipsCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<UserData> {
    override suspend fun emit(value: UserData) {
        val newValue = value.userProfileConfig.showSwitchingTips
        // Equal consecutive flags are not collapsed.
        collector.emit(newValue)
    }
}
