/*
 * Registers QuantumTwsGestureViewModel with Dagger through two modules that use the same lazy
 * class key. BindsModule contributes the view model itself to a ViewModel map, while KeyModule
 * contributes the constant true to a Boolean map.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuantumTwsGestureViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QuantumTwsGestureViewModel.class)
    public abstract ViewModel binds(QuantumTwsGestureViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuantumTwsGestureViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  private QuantumTwsGestureViewModel_HiltModules() {
  }
}
