/*
 * Registers the no-Anc card view model with Dagger under its class as key, as a ViewModel binding
 * and as a key mapped to true.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AscNoAncCardViewModel_HiltModules {
    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * Without a body; Dagger uses the injected AscNoAncCardViewModel as the ViewModel value
         * stored under this class key.
         */
        @Binds
        @IntoMap
        @LazyClassKey(AscNoAncCardViewModel.class)
        public abstract ViewModel binds(AscNoAncCardViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(AscNoAncCardViewModel.class)
        public static boolean provide() {
            return true;
        }
    }

    private AscNoAncCardViewModel_HiltModules() {
    }
}
