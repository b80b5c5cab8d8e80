/*
 * Exposes the true marker from AutoPowerOffCardViewModel_HiltModules.KeyModule as a Dagger Factory
 * of Boolean. get() boxes the static provide() result, and create() returns one shared instance.
 */
package com.galrifen.jbl.feature.autopoweroff;

import dagger.internal.Factory;

public final class AutoPowerOffCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AutoPowerOffCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AutoPowerOffCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialised on the first create() call, and JVM class initialisation
     * ensures this single instance is built once, even under concurrent calls.
     */
    private static final AutoPowerOffCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AutoPowerOffCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
