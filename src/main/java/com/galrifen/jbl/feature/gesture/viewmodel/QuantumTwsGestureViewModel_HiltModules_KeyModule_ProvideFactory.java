/*
 * Wraps KeyModule.provide in a Factory of Boolean; create returns its single shared instance.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import dagger.internal.Factory;

public final class QuantumTwsGestureViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuantumTwsGestureViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initialises the holder class once, on first access, so every caller, concurrent or
    // not, receives the same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuantumTwsGestureViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final QuantumTwsGestureViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuantumTwsGestureViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
