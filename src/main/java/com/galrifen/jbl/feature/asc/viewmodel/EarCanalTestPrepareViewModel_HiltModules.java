/*
 * Registers the ear-canal test preparation view model with Dagger under its class as key, as a
 * ViewModel binding and as a key mapped to true.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EarCanalTestPrepareViewModel_HiltModules {
    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * There is no body; Dagger stores the injected EarCanalTestPrepareViewModel as the
         * ViewModel value for this class key.
         */
        @Binds
        @IntoMap
        @LazyClassKey(EarCanalTestPrepareViewModel.class)
        public abstract ViewModel binds(EarCanalTestPrepareViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(EarCanalTestPrepareViewModel.class)
        public static boolean provide() {
            return true;
        }
    }

    private EarCanalTestPrepareViewModel_HiltModules() {
    }
}
