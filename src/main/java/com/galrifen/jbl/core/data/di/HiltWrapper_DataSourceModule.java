/*
 * Pulls DataSourceModule's bindings into any component that installs this empty wrapper module.
 */
package com.galrifen.jbl.core.data.di;

import dagger.Module;

@Module(
    includes = DataSourceModule.class
)
public final class HiltWrapper_DataSourceModule {
}
