/*
 * Exposes KeyModule's constant true through the Factory interface. get boxes it, provide delegates
 * to KeyModule.provide, and create returns a single shared instance.
 */
package com.galrifen.jbl.feature.lightcontrol.viewmodel;

import dagger.internal.Factory;

public final class LightControlViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LightControlViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LightControlViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The INSTANCE field is first built when create reads it, and JVM class initialization
   * guarantees that happens only once.
   */
  private static final class InstanceHolder {
    private static final LightControlViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LightControlViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
