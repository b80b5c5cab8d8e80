/*
 * Supplies the KeyModule value through one shared, stateless factory. create() returns the single
 * InstanceHolder instance, built lazily on first access. get() autoboxes the true that
 * KeyModule.provide() returns.
 */
package com.galrifen.jbl.feature.ota.screen.quantumtws;

import dagger.internal.Factory;

public final class QuantumTwsOtaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuantumTwsOtaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuantumTwsOtaViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final QuantumTwsOtaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuantumTwsOtaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
