/*
 * Wraps a Boolean flow so its collector receives only the true values, in upstream order.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<Boolean>.filterTrue() = object : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        this@filterTrue.collect(object : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // False values are dropped, so an upstream that only emits false emits nothing
                // here.
                if (value) collector.emit(value)
            }
        })
    }
}
