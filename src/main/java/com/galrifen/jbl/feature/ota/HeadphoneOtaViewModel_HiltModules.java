/*
 * Registers HeadphoneOtaViewModel in two multibound maps keyed by its class. BindsModule exposes
 * the concrete view model as a ViewModel value, and KeyModule adds an entry whose value is always
 * true, so only its key matters.
 */
package com.galrifen.jbl.feature.ota;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HeadphoneOtaViewModel_HiltModules {
  private HeadphoneOtaViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HeadphoneOtaViewModel.class)
    public abstract ViewModel binds(HeadphoneOtaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HeadphoneOtaViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
