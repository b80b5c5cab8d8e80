/*
 * Registers LegalViewModel in two Dagger maps keyed lazily by its class. BindsModule binds the
 * injected instance as a ViewModel value. KeyModule maps the same key to the constant true in a
 * Boolean map.
 */
package com.galrifen.jbl.feature.legal.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LegalViewModel_HiltModules {
  private LegalViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LegalViewModel.class)
    public abstract ViewModel binds(LegalViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LegalViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
