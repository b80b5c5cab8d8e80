/*
 * Wraps KeyModule's constant true as a Factory. get boxes the result of provide, provide forwards
 * to KeyModule.provide, and create hands back one shared instance.
 */
package com.galrifen.jbl.feature.micgain;

import dagger.internal.Factory;

public final class MicGainCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MicGainCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MicGainCardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built lazily on the first call to create, and JVM class initialization ensures it
   * is built once.
   */
  private static final class InstanceHolder {
    private static final MicGainCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MicGainCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
