/*
 * Registers DashboardViewModel in two Dagger multibinding maps under its class key. BindsModule
 * maps that key to the ViewModel itself, and KeyModule maps the same key to a constant true.
 * Private constructors keep all three classes from being instantiated.
 */
package com.galrifen.jbl.feature.dashboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DashboardViewModel.class)
    public abstract ViewModel binds(DashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DashboardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
