/*
 * Presents KeyModule.provide() as a Dagger Factory<Boolean>. get() yields the boxed constant true,
 * and create() returns the single holder-initialised instance.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import dagger.internal.Factory;

public final class Quantum910GestureViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static Quantum910GestureViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no state, so a single shared instance is enough.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Quantum910GestureViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialisation of the holder makes this lazy, one-time creation thread-safe.
     */
    private static final Quantum910GestureViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new Quantum910GestureViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
