/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean, sharing one lazily created instance.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import dagger.internal.Factory;

public final class QuantumTwsAirGestureViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuantumTwsAirGestureViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is loaded on first use, so the single instance is created once without
    // explicit locking. get on it always returns true.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuantumTwsAirGestureViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final QuantumTwsAirGestureViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuantumTwsAirGestureViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
