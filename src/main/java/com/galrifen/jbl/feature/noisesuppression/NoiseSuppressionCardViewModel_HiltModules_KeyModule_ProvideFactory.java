/*
 * Provides the noise suppression KeyModule's constant true as a Factory<Boolean>: create() returns
 * the single InstanceHolder instance, and get() boxes the value provide() obtains from
 * KeyModule.provide().
 */
package com.galrifen.jbl.feature.noisesuppression;

import dagger.internal.Factory;

public final class NoiseSuppressionCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NoiseSuppressionCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NoiseSuppressionCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created once, the first time InstanceHolder is loaded.
     */
    private static final NoiseSuppressionCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NoiseSuppressionCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
