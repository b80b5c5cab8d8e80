/*
 * Adapts EulaViewModel_HiltModules.KeyModule.provide() to Dagger's Factory of Boolean. get() boxes
 * the true that provide() returns, and create() hands out one lazily created instance from
 * InstanceHolder.
 */
package com.galrifen.jbl.feature.legal.viewmodel;

import dagger.internal.Factory;

public final class EulaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EulaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return EulaViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EulaViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final EulaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EulaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
