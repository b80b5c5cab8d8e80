/*
 * Supplies the KeyModule value through one shared, stateless factory. create() always returns the
 * InstanceHolder singleton, which the JVM initializes lazily and thread-safely, and get()
 * autoboxes the true from KeyModule.provide().
 */
package com.galrifen.jbl.feature.ota.screen.quantumstreamwirelessmic;

import dagger.internal.Factory;

public final class QuantumStreamWirelessMicViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuantumStreamWirelessMicViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuantumStreamWirelessMicViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final QuantumStreamWirelessMicViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuantumStreamWirelessMicViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
