/*
 * Registers the card view model with Dagger under its class as key, once as a ViewModel binding
 * and once as a key mapped to true.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AscCardViewModel_HiltModules {
    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * Abstract and without a body: Dagger uses the injected AscCardViewModel as the ViewModel
         * value for this key.
         */
        @Binds
        @IntoMap
        @LazyClassKey(AscCardViewModel.class)
        public abstract ViewModel binds(AscCardViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(AscCardViewModel.class)
        public static boolean provide() {
            return true;
        }
    }

    private AscCardViewModel_HiltModules() {
    }
}
