/*
 * Wraps ManualPairingViewModel_HiltModules.KeyModule's true value as a Dagger factory. The static
 * provide() delegates there, get() returns it boxed, and create() hands out a single shared
 * instance.
 */
package com.galrifen.jbl.feature.search.viewmodel;

import dagger.internal.Factory;

public final class ManualPairingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ManualPairingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ManualPairingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM loads and initializes this holder once, on the first create(), so the single INSTANCE
   * is made lazily and returned on every call after that.
   */
  private static final class InstanceHolder {
    private static final ManualPairingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManualPairingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
