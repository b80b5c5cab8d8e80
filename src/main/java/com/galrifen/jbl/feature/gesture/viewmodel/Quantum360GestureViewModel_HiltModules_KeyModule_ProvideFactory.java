/*
 * Wraps KeyModule.provide() as a stateless Factory<Boolean>. get() returns true boxed, and
 * create() returns the one instance created through InstanceHolder.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import dagger.internal.Factory;

public final class Quantum360GestureViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static Quantum360GestureViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the shared holder instance, so no factory is allocated per call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Quantum360GestureViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first loaded, which is lazy and thread-safe under JVM
     * class-initialisation rules.
     */
    private static final Quantum360GestureViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new Quantum360GestureViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
