/*
 * Exposes the KeyModule map value to Dagger through the Factory interface, using one stateless
 * instance shared by all callers.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class EarCanalTestPrepareViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static EarCanalTestPrepareViewModel_HiltModules_KeyModule_ProvideFactory create() {
        // The holder class is initialised by the JVM only when first accessed, so the shared
        // instance is built lazily and exactly once.
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return EarCanalTestPrepareViewModel_HiltModules.KeyModule.provide();
    }

    private static final class InstanceHolder {
        private static final EarCanalTestPrepareViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EarCanalTestPrepareViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
