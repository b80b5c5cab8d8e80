/*
 * Extracts switchingTipsState from each UserData in the upstream flow. collect hands the
 * downstream collector to SwitchingTipsStateFlowCollector, so values pass straight through in
 * upstream order without buffering.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData
import com.galrifen.jbl.core.model.data.UserProfileConfig

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SwitchingTipsStateFlow(
    private val thisUnsafeTransform: Flow<UserData>
) : Flow<UserProfileConfig.SwitchingTipsState> {
    override suspend fun collect(collector: FlowCollector<UserProfileConfig.SwitchingTipsState>) {
        thisUnsafeTransform.collect(SwitchingTipsStateFlowCollector<UserData>(collector))
    }
}
