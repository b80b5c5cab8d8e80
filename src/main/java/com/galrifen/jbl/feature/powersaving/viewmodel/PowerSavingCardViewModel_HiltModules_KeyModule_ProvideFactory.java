/*
 * Wraps KeyModule.provide() in a Factory<Boolean> for PowerSavingCardViewModel. Since provide()
 * always returns true and the factory keeps no fields, create() hands out one shared instance,
 * created when InstanceHolder is first loaded.
 */
package com.galrifen.jbl.feature.powersaving.viewmodel;

import dagger.internal.Factory;

public final class PowerSavingCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PowerSavingCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PowerSavingCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PowerSavingCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PowerSavingCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
