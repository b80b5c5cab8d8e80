/*
 * Pulls CoroutinesModule's bindings into any component that installs this empty wrapper module.
 */
package com.galrifen.jbl.core.coroutines.di;

import dagger.Module;

@Module(
    includes = CoroutinesModule.class
)
public final class HiltWrapper_CoroutinesModule {
}
