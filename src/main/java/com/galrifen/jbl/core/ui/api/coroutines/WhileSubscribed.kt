package com.galrifen.jbl.core.ui.api.coroutines

import kotlinx.coroutines.flow.SharingStarted

private const val STOP_TIMEOUT_MILLIS = 5_000L

/**
 * Keeps upstream flows running for 5 s after the last subscriber leaves, so a configuration
 * change does not restart them.
 */
val whileSubscribed: SharingStarted = SharingStarted.WhileSubscribed(STOP_TIMEOUT_MILLIS)
