/*
 * Puts DonglePairingViewModel into two Dagger maps keyed by its class. BindsModule binds the
 * ViewModel as the value, and KeyModule supplies a constant true for the same key. Private
 * constructors keep the holder classes from being instantiated.
 */
package com.galrifen.jbl.feature.donglepairing.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DonglePairingViewModel_HiltModules {
  private DonglePairingViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DonglePairingViewModel.class)
    public abstract ViewModel binds(DonglePairingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DonglePairingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
