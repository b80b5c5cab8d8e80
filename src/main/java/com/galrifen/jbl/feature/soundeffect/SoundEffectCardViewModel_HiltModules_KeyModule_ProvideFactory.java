/*
 * Exposes KeyModule's constant true as a Dagger Factory<Boolean>, so the key map entry can be
 * produced without a module instance. create always returns one shared factory.
 */
package com.galrifen.jbl.feature.soundeffect;

import dagger.internal.Factory;

public final class SoundEffectCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SoundEffectCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SoundEffectCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialised on the first create call, so the single instance is built
     * lazily and exactly once by JVM class initialisation.
     */
    private static final SoundEffectCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SoundEffectCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
