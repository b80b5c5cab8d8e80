/*
 * Feeds each used-name value emitted for the delegate's pid into _usedNames.
 */
package com.galrifen.jbl.core.data.repository.device.internal

private suspend fun collectUsedNames(delegate: EqualizerManagerDelegate) {
    // Suspends until the source flow completes.
    delegate.getEqualizerUsedName(delegate.getPid()).collect { delegate._usedNames.setValue(it) }
}
