/*
 * Registers EqualizerViewModel under its class key twice. BindsModule maps the key to the instance
 * typed as ViewModel, and KeyModule maps it to a constant true that marks the class as registered.
 * Every constructor here is private, so neither holder can be instantiated.
 */
package com.galrifen.jbl.feature.equalizer.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EqualizerViewModel_HiltModules {
  private EqualizerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EqualizerViewModel.class)
    public abstract ViewModel binds(EqualizerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EqualizerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
