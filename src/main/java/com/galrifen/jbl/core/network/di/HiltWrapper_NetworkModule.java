/*
 * Dagger module with no bindings of its own that pulls in NetworkModule.
 */
package com.galrifen.jbl.core.network.di;

@dagger.Module(
    includes = {
        NetworkModule.class
    }
)
public final class HiltWrapper_NetworkModule {
}
