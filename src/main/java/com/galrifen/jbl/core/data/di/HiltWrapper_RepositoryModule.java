/*
 * Pulls RepositoryModule's bindings into any component that installs this empty wrapper module.
 */
package com.galrifen.jbl.core.data.di;

import dagger.Module;

@Module(
    includes = RepositoryModule.class
)
public final class HiltWrapper_RepositoryModule {
}
