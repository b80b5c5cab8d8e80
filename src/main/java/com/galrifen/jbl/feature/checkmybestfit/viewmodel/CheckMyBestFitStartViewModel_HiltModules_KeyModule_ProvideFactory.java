/*
 * Presents KeyModule's constant true entry as a Factory<Boolean> through one shared instance,
 * since the factory holds no state.
 */
package com.galrifen.jbl.feature.checkmybestfit.viewmodel;

import dagger.internal.Factory;

public final class CheckMyBestFitStartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CheckMyBestFitStartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CheckMyBestFitStartViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized only when create() first reads it, and the JVM does this once, so
   * all callers share one object.
   */
  private static final class InstanceHolder {
    private static final CheckMyBestFitStartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CheckMyBestFitStartViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
