package com.galrifen.jbl.core.analytics;

import dagger.Module;

/**
 * Module used to tell Hilt to install AnalyticsModule into the same component that AnalyticsModule is installed
 * into.
 *
 */
@Module(
    includes = AnalyticsModule.class
)
public final class HiltWrapper_AnalyticsModule {
}
