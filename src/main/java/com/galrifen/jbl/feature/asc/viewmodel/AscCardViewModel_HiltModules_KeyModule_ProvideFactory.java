/*
 * Exposes the KeyModule map value to Dagger as a Factory, with one shared stateless instance.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class AscCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static AscCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
        // The holder class is initialised by the JVM only on first access, so the instance is
        // created lazily and once.
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return AscCardViewModel_HiltModules.KeyModule.provide();
    }

    private static final class InstanceHolder {
        private static final AscCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AscCardViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
