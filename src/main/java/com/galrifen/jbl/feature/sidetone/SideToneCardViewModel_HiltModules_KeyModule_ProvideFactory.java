/*
 * Exposes KeyModule's constant true for SideToneCardViewModel as a Factory. create() always
 * returns a single instance held in a nested class that is loaded on first use.
 */
package com.galrifen.jbl.feature.sidetone;

import dagger.internal.Factory;

public final class SideToneCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive from provide() to meet the Factory<Boolean> contract.
    return provide();
  }

  public static SideToneCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SideToneCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SideToneCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SideToneCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
