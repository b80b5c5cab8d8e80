/*
 * Exposes KeyModule's constant true flag as a Dagger Factory of Boolean. create always returns the
 * one instance held by InstanceHolder, which the JVM builds on first use, and get boxes the value
 * from the static provide.
 */
package com.galrifen.jbl.feature.donglepairing.viewmodel;

import dagger.internal.Factory;

public final class DonglePairingCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DonglePairingCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DonglePairingCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DonglePairingCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DonglePairingCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
