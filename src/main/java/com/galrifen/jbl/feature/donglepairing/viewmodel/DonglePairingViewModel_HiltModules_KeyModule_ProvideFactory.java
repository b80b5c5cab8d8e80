/*
 * Wraps KeyModule's constant true as a Dagger Factory of Boolean. create hands back one shared
 * instance that InstanceHolder builds on first use, and get boxes the result of the static
 * provide.
 */
package com.galrifen.jbl.feature.donglepairing.viewmodel;

import dagger.internal.Factory;

public final class DonglePairingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DonglePairingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DonglePairingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DonglePairingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DonglePairingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
