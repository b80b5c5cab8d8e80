/*
 * Merges two debug settings into one OTA debug mode, which is worked out again whenever either
 * flow emits; combine waits until both flows have emitted once.
 */
package com.galrifen.jbl.core.domain

import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.koin.core.annotation.Factory

@Factory
class GetOtaDebugConfigUseCase(
    private val debugConfigRepository: DebugConfigRepository
) {
    operator fun invoke(): Flow<OtaDebugConfig> = combine(
        debugConfigRepository.localOtaBinFile,
        debugConfigRepository.otaCycleCheck
    ) { file, check ->
        when {
            // A local bin file takes priority over the cycle check, so when both are set the
            // result is Local.
            file != null -> OtaDebugConfig.Local
            check -> OtaDebugConfig.Cycle
            else -> OtaDebugConfig.None
        }
    }
}
