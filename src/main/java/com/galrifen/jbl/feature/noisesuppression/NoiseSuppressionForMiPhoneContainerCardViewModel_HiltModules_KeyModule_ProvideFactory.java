/*
 * Hands out the KeyModule's constant true for NoiseSuppressionInMicrophoneCardViewModel as a
 * Factory<Boolean>: create() returns the one InstanceHolder instance, and get() boxes what
 * provide() gets from KeyModule.provide().
 */
package com.galrifen.jbl.feature.noisesuppression;

import dagger.internal.Factory;

public final class NoiseSuppressionForMiPhoneContainerCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NoiseSuppressionForMiPhoneContainerCardViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NoiseSuppressionForMiPhoneContainerCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built once, when create() first reaches InstanceHolder.
     */
    private static final NoiseSuppressionForMiPhoneContainerCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NoiseSuppressionForMiPhoneContainerCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
