/*
 * Maps each UserData from the upstream flow to the cloudSync flag in its userProfileConfig,
 * emitting one Boolean per upstream value. Repeated equal values are not collapsed.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<UserData>.mapToBoolean() = object : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        this@mapToBoolean.collect(object : FlowCollector<UserData> {
            override suspend fun emit(value: UserData) {
                collector.emit(value.userProfileConfig.cloudSync)
            }
        })
    }
}
