/*
 * Registers EqualizerCardViewModel in two maps keyed by its class. BindsModule puts the view model
 * in under the ViewModel type, and KeyModule puts a constant true under the same key, so the class
 * can be found by key alone. Private constructors keep these holders from being instantiated.
 */
package com.galrifen.jbl.feature.equalizer.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EqualizerCardViewModel_HiltModules {
  private EqualizerCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EqualizerCardViewModel.class)
    public abstract ViewModel binds(EqualizerCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EqualizerCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
