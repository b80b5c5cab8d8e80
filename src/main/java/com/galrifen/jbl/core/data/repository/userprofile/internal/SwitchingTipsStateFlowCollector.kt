/*
 * Forwards userProfileConfig.switchingTipsState of every UserData to the wrapped collector; emit
 * suspends until downstream has handled the value, which holds back the UserData producer.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData
import com.galrifen.jbl.core.model.data.UserProfileConfig

import kotlinx.coroutines.flow.FlowCollector

class SwitchingTipsStateFlowCollector<T>(
    private val thisUnsafeFlow: FlowCollector<UserProfileConfig.SwitchingTipsState>
) :
    FlowCollector<UserData> {
    override suspend fun emit(value: UserData) {
        return thisUnsafeFlow.emit(value.userProfileConfig.switchingTipsState)
    }
}
