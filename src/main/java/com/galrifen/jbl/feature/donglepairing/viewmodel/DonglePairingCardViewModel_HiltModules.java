/*
 * Adds DonglePairingCardViewModel to two Dagger maps under its class key. BindsModule binds the
 * ViewModel itself as the value, and KeyModule supplies a constant true for the same key. None of
 * the classes can be constructed from outside.
 */
package com.galrifen.jbl.feature.donglepairing.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DonglePairingCardViewModel_HiltModules {
  private DonglePairingCardViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DonglePairingCardViewModel.class)
    public abstract ViewModel binds(DonglePairingCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DonglePairingCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
