/*
 * Presents KeyModule's constant true as a Factory. get boxes the value from provide, provide
 * forwards to KeyModule.provide, and create always returns the same instance.
 */
package com.galrifen.jbl.feature.manualpairing;

import dagger.internal.Factory;

public final class ManualPairingCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ManualPairingCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ManualPairingCardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created the first time create reads it, and class initialization
   * runs that step once even under concurrent calls.
   */
  private static final class InstanceHolder {
    private static final ManualPairingCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManualPairingCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
