/*
 * Feeds each equalizer item value emitted for the delegate's pid into _equalizers.
 */
package com.galrifen.jbl.core.data.repository.device.internal

private suspend fun collectEqualizerItems(delegate: EqualizerManagerDelegate) {
    // Suspends until the source flow completes.
    delegate.getEqualizerItems(delegate.getPid()).collect { delegate._equalizers.setValue(it) }
}
