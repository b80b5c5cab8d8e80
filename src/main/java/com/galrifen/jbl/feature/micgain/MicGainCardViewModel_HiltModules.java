/*
 * Adds MicGainCardViewModel to two maps keyed by its class. BindsModule places the view model
 * under the ViewModel type, and KeyModule places true under the same key, so both maps hold
 * matching entries.
 */
package com.galrifen.jbl.feature.micgain;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MicGainCardViewModel_HiltModules {
  /**
   * Only groups the modules and cannot be instantiated.
   */
  private MicGainCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MicGainCardViewModel.class)
    public abstract ViewModel binds(MicGainCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MicGainCardViewModel.class)
    public static boolean provide() {
      // The value never changes, so only the presence of the key is meaningful.
      return true;
    }
  }
}
