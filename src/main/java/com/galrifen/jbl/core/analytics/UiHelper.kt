package com.galrifen.jbl.core.analytics

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * A [CompositionLocal] used for accessing [AnalyticsHelper].
 */
val LocalAnalyticsHelper: ProvidableCompositionLocal<AnalyticsHelper> =
    staticCompositionLocalOf { NoOpAnalyticsHelper() }
