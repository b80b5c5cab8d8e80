/*
 * Registers DebugViewModel with Hilt under one lazy class key. BindsModule puts the instance into
 * a map of ViewModel under that key, and KeyModule adds a matching entry whose value is true.
 */
package com.galrifen.jbl.feature.testing;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DebugViewModel_HiltModules {
  private DebugViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DebugViewModel.class)
    public abstract ViewModel binds(DebugViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DebugViewModel.class)
    public static boolean provide() {
      // The value is constant, so what the entry contributes is the key itself.
      return true;
    }
  }
}
