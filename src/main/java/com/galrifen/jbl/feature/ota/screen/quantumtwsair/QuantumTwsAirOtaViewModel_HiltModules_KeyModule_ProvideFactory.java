/*
 * Exposes the KeyModule flag as a boxed Boolean through Dagger's Factory interface. The factory
 * holds no state, so create() returns one shared instance, built on first use by the holder
 * class's lazy static initialization.
 */
package com.galrifen.jbl.feature.ota.screen.quantumtwsair;

import dagger.internal.Factory;

public final class QuantumTwsAirOtaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuantumTwsAirOtaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuantumTwsAirOtaViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final QuantumTwsAirOtaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuantumTwsAirOtaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
