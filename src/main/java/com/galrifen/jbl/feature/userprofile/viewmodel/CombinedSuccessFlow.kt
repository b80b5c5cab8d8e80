/*
 * Emits Success states by passing the given flows to the coroutines library's combineInternal,
 * with CombineSizeFunction as its array factory and CombineTransform as its transform; the
 * file-level suppression lets this call compile.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galrifen.jbl.feature.userprofile.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class CombinedSuccessFlow(
        private val flows: Array<Flow<Any>>) : Flow<ProfileListViewModel.UiState.Success> {
    override suspend fun collect(collector: FlowCollector<ProfileListViewModel.UiState.Success>) {
        collector.combineInternal(flows, CombineSizeFunction(flows), CombineTransform())
    }
}
