/*
 * Registers QuantumTwsOtaViewModel in two multibound maps keyed by its class. BindsModule supplies
 * the concrete view model as a ViewModel value. KeyModule contributes an always-true entry whose
 * key alone marks the class as injectable.
 */
package com.galrifen.jbl.feature.ota.screen.quantumtws;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuantumTwsOtaViewModel_HiltModules {
  private QuantumTwsOtaViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QuantumTwsOtaViewModel.class)
    public abstract ViewModel binds(QuantumTwsOtaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuantumTwsOtaViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
