/*
 * Adapts KeyModule's constant true entry into a Factory<Boolean>, shared through a single lazily
 * created instance because the factory carries no state.
 */
package com.galrifen.jbl.feature.checkmybestfit.viewmodel;

import dagger.internal.Factory;

public final class CheckMyBestFitCheckingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CheckMyBestFitCheckingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CheckMyBestFitCheckingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Creation is deferred until create() first touches this holder, and JVM class initialization
   * runs only once, so every caller receives the same object.
   */
  private static final class InstanceHolder {
    private static final CheckMyBestFitCheckingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CheckMyBestFitCheckingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
