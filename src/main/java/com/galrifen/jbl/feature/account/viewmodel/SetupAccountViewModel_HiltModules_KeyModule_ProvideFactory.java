/*
 * Supplies the KeyModule map value to Dagger through the Factory interface, and shares one
 * stateless instance for all callers.
 */
package com.galrifen.jbl.feature.account.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class SetupAccountViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static SetupAccountViewModel_HiltModules_KeyModule_ProvideFactory create() {
        // The JVM initialises the holder class only on first access, so the single instance is
        // built lazily and once.
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return SetupAccountViewModel_HiltModules.KeyModule.provide();
    }

    private static final class InstanceHolder {
        private static final SetupAccountViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SetupAccountViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
