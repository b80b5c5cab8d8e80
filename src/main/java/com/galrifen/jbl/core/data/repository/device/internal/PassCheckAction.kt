/*
 * Returns the given Check action unchanged, typed as the broader SetEqualizerAction.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.device.internal.model.SetEqualizerAction

internal suspend fun passCheckAction(check: SetEqualizerAction.Check): SetEqualizerAction = check
