/*
 * Registers QuantumStreamWirelessMicViewModel in two multibound maps keyed by its class.
 * BindsModule supplies the concrete view model as a ViewModel value. KeyModule adds an entry that
 * is always true, so its presence alone marks the class.
 */
package com.galrifen.jbl.feature.ota.screen.quantumstreamwirelessmic;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuantumStreamWirelessMicViewModel_HiltModules {
  private QuantumStreamWirelessMicViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QuantumStreamWirelessMicViewModel.class)
    public abstract ViewModel binds(QuantumStreamWirelessMicViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuantumStreamWirelessMicViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
