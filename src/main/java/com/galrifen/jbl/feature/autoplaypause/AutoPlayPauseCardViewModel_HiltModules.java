/*
 * Registers AutoPlayPauseCardViewModel in Hilt's view model maps. BindsModule binds the class as a
 * ViewModel keyed by its class, and KeyModule maps that same key to true, so both maps hold one
 * entry for it.
 */
package com.galrifen.jbl.feature.autoplaypause;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AutoPlayPauseCardViewModel_HiltModules {
  private AutoPlayPauseCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AutoPlayPauseCardViewModel.class)
    public abstract ViewModel binds(AutoPlayPauseCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AutoPlayPauseCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
