/*
 * Registers EarCanalTestSettingViewModel with Hilt's view model multibindings. BindsModule puts
 * the class into a map of ViewModel bindings, and KeyModule adds a true entry under the same class
 * key, so both maps carry one entry per view model class.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EarCanalTestSettingViewModel_HiltModules {
  private EarCanalTestSettingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EarCanalTestSettingViewModel.class)
    public abstract ViewModel binds(EarCanalTestSettingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EarCanalTestSettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
