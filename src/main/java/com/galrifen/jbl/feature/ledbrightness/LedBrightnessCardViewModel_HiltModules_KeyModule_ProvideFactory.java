/*
 * Exposes LedBrightnessCardViewModel_HiltModules.KeyModule.provide() as a Dagger Factory of
 * Boolean, so every get() yields true through a static call.
 */
package com.galrifen.jbl.feature.ledbrightness;

import dagger.internal.Factory;

public final class LedBrightnessCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LedBrightnessCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return LedBrightnessCardViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LedBrightnessCardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created when create() first touches this class, and JVM class
   * initialization makes that creation happen once.
   */
  private static final class InstanceHolder {
    private static final LedBrightnessCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LedBrightnessCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
