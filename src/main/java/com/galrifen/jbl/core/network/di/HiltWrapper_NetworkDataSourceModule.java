/*
 * Dagger module with no bindings of its own that pulls in NetworkDataSourceModule.
 */
package com.galrifen.jbl.core.network.di;

@dagger.Module(
    includes = {
        NetworkDataSourceModule.class
    }
)
public final class HiltWrapper_NetworkDataSourceModule {
}
