/*
 * Wraps the KeyModule's constant true entry as a Factory<Boolean>, handing out one shared instance
 * because the factory holds no state.
 */
package com.galrifen.jbl.feature.checkmybestfit.viewmodel;

import dagger.internal.Factory;

public final class CheckMyBestFitCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CheckMyBestFitCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CheckMyBestFitCardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when create() first reads it, and the JVM runs that
   * initialization once, so every caller gets the same object.
   */
  private static final class InstanceHolder {
    private static final CheckMyBestFitCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CheckMyBestFitCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
