/*
 * Returns KeyModule's constant true, boxed as a Boolean, for PowerSavingViewModel. create() reuses
 * a single stateless instance, which the nested holder class initializes lazily on first access.
 */
package com.galrifen.jbl.feature.powersaving.viewmodel;

import dagger.internal.Factory;

public final class PowerSavingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PowerSavingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PowerSavingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PowerSavingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PowerSavingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
