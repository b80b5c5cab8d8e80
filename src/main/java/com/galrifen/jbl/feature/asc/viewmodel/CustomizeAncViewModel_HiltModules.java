/*
 * Registers the customise-ANC view model with Dagger under its class as key, as a ViewModel
 * binding and as a key mapped to true.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CustomizeAncViewModel_HiltModules {
    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * Has no body; Dagger places the injected CustomizeAncViewModel into the ViewModel map
         * under this class key.
         */
        @Binds
        @IntoMap
        @LazyClassKey(CustomizeAncViewModel.class)
        public abstract ViewModel binds(CustomizeAncViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(CustomizeAncViewModel.class)
        public static boolean provide() {
            return true;
        }
    }

    private CustomizeAncViewModel_HiltModules() {
    }
}
