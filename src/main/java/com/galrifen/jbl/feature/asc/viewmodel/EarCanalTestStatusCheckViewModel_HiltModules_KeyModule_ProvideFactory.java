/*
 * Wraps the KeyModule flag as a Factory<Boolean> for Dagger. get() returns provide() boxed,
 * provide() forwards to KeyModule.provide(), and create() always returns the single holder
 * instance, so callers never allocate one.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import dagger.internal.Factory;

public final class EarCanalTestStatusCheckViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EarCanalTestStatusCheckViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EarCanalTestStatusCheckViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class delays building INSTANCE until create() first touches it, and the JVM
   * runs that step only once.
   */
  private static final class InstanceHolder {
    private static final EarCanalTestStatusCheckViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EarCanalTestStatusCheckViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
