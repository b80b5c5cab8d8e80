/*
 * Gives Dagger the KeyModule map value through a Factory, with one stateless instance shared by
 * every caller.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class AscNoAaCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static AscNoAaCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
        // The nested holder is initialised by the JVM on first use only, so this instance is
        // created lazily and exactly once.
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return AscNoAaCardViewModel_HiltModules.KeyModule.provide();
    }

    private static final class InstanceHolder {
        private static final AscNoAaCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AscNoAaCardViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
