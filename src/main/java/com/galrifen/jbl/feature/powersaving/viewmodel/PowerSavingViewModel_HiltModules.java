/*
 * Contributes PowerSavingViewModel to Hilt's class-keyed maps. KeyModule supplies a true marker
 * under the view model's class key, and BindsModule maps that same key to the view model as a
 * ViewModel. The outer class cannot be instantiated.
 */
package com.galrifen.jbl.feature.powersaving.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PowerSavingViewModel_HiltModules {
  private PowerSavingViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PowerSavingViewModel.class)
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
    @LazyClassKey(PowerSavingViewModel.class)
    public abstract ViewModel binds(PowerSavingViewModel vm);
  }
}
