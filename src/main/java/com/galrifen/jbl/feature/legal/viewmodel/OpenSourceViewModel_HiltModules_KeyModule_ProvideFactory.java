/*
 * Adapts OpenSourceViewModel_HiltModules.KeyModule.provide() to Dagger's Factory of Boolean, so
 * get() always returns true.
 */
package com.galrifen.jbl.feature.legal.viewmodel;

import dagger.internal.Factory;

public final class OpenSourceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OpenSourceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return OpenSourceViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OpenSourceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the JVM creates INSTANCE once, when create() first reads it.
   */
  private static final class InstanceHolder {
    private static final OpenSourceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OpenSourceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
