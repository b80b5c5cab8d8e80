/*
 * Registers EulaViewModel in two Dagger maps keyed lazily by its class. BindsModule contributes
 * the injected instance as a ViewModel value. KeyModule contributes the constant true under the
 * same key to a Boolean map.
 */
package com.galrifen.jbl.feature.legal.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EulaViewModel_HiltModules {
  private EulaViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EulaViewModel.class)
    public abstract ViewModel binds(EulaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EulaViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
