/*
 * Adapts LegalViewModel_HiltModules.KeyModule.provide() to Dagger's Factory of Boolean, so get()
 * always yields true.
 */
package com.galrifen.jbl.feature.legal.viewmodel;

import dagger.internal.Factory;

public final class LegalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LegalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return LegalViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LegalViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first access from create(), so exactly one factory instance
   * exists.
   */
  private static final class InstanceHolder {
    private static final LegalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LegalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
