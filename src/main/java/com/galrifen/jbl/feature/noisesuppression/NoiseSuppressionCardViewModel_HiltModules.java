/*
 * Registers NoiseSuppressionCardViewModel in two Dagger maps keyed lazily by its class:
 * BindsModule puts the instance in as a ViewModel, and KeyModule puts the constant true under the
 * same key.
 */
package com.galrifen.jbl.feature.noisesuppression;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NoiseSuppressionCardViewModel_HiltModules {
  private NoiseSuppressionCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NoiseSuppressionCardViewModel.class)
    public abstract ViewModel binds(NoiseSuppressionCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NoiseSuppressionCardViewModel.class)
    public static boolean provide() {
      // Fixed value; only the key differs between view models.
      return true;
    }
  }
}
