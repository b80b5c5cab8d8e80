/*
 * Registers EarCanalTestStatusCheckViewModel in Hilt's view model maps. BindsModule binds the
 * class as a ViewModel under its class key, and KeyModule maps the same key to true, so a lookup
 * by class finds an entry in both maps.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EarCanalTestStatusCheckViewModel_HiltModules {
  private EarCanalTestStatusCheckViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EarCanalTestStatusCheckViewModel.class)
    public abstract ViewModel binds(EarCanalTestStatusCheckViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EarCanalTestStatusCheckViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
