/*
 * Registers the setup-account view model with Dagger under its class as key, once as a ViewModel
 * binding and once as a key mapped to true, so both maps hold an entry for this class.
 */
package com.galrifen.jbl.feature.account.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SetupAccountViewModel_HiltModules {
    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * There is no body: Dagger supplies the injected SetupAccountViewModel wherever this map
         * entry is requested as a ViewModel.
         */
        @Binds
        @IntoMap
        @LazyClassKey(SetupAccountViewModel.class)
        public abstract ViewModel binds(SetupAccountViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(SetupAccountViewModel.class)
        public static boolean provide() {
            return true;
        }
    }

    private SetupAccountViewModel_HiltModules() {
    }
}
