/*
 * Registers OpenSourceViewModel in two Dagger maps under a lazy class key. BindsModule contributes
 * the injected instance as a ViewModel value. KeyModule contributes the constant true for the same
 * key to a Boolean map.
 */
package com.galrifen.jbl.feature.legal.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OpenSourceViewModel_HiltModules {
  private OpenSourceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OpenSourceViewModel.class)
    public abstract ViewModel binds(OpenSourceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OpenSourceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
