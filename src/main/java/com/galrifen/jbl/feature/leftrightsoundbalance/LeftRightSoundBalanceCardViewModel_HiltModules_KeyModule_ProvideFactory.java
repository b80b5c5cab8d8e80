/*
 * Wraps LeftRightSoundBalanceCardViewModel_HiltModules.KeyModule.provide() as a Dagger Factory of
 * Boolean. get() delegates to the static provide(), which always returns true.
 */
package com.galrifen.jbl.feature.leftrightsoundbalance;

import dagger.internal.Factory;

public final class LeftRightSoundBalanceCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns one shared instance held in InstanceHolder, which the JVM initializes lazily on first
   * access.
   */
  public static LeftRightSoundBalanceCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return LeftRightSoundBalanceCardViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LeftRightSoundBalanceCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final LeftRightSoundBalanceCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LeftRightSoundBalanceCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
