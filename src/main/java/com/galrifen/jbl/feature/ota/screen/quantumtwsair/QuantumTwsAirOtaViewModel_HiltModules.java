/*
 * Registers QuantumTwsAirOtaViewModel with Hilt through two map contributions keyed by the view
 * model class. KeyModule adds a constant true entry whose key marks the class, and BindsModule
 * adds the view model itself as a ViewModel value.
 */
package com.galrifen.jbl.feature.ota.screen.quantumtwsair;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuantumTwsAirOtaViewModel_HiltModules {
  private QuantumTwsAirOtaViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuantumTwsAirOtaViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QuantumTwsAirOtaViewModel.class)
    public abstract ViewModel binds(QuantumTwsAirOtaViewModel vm);
  }
}
