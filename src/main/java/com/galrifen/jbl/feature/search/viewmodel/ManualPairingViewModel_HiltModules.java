/*
 * Registers ManualPairingViewModel with Hilt through two Dagger modules sharing that class as
 * their map key. BindsModule contributes the view model as a ViewModel, and KeyModule contributes
 * true to a boolean map. Private constructors keep the enclosing class and BindsModule from being
 * instantiated.
 */
package com.galrifen.jbl.feature.search.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ManualPairingViewModel_HiltModules {
  private ManualPairingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ManualPairingViewModel.class)
    public abstract ViewModel binds(ManualPairingViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true carries no information of its own; only the ManualPairingViewModel class
     * key it is filed under matters to the map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ManualPairingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
