/*
 * Builds a LightingValue stream for a pid and emits it into the collector. Each value merges the
 * stored custom lightings, the cached last-selected id for that pid and its presets. A null pid
 * emits a single null.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.device.internal.extensions.toLightings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

private suspend fun LightingRepositoryImpl.emitLightingValues(
    collector: FlowCollector<LightingValue?>,
    pid: String?,
) {
    collector.emitAll(
        pid
            ?.let {
                // combine waits until both flows have emitted, then emits again whenever either
                // changes. loadPresets runs again on every combined emission.
                customLightingDao.selectByPid(pid)
                    .combine(quantumPreferencesDataSource.userData.mapLatest(userLightingMapper())) { customLightings, userLightingCache ->
                        LightingValue(
                            pid = pid,
                            lastSelectedId = userLightingCache[pid],
                            presets = loadPresets(pid),
                            customLighting = customLightings.toLightings()
                        )
                    }
            } ?: flowOf(null)
    )
}
