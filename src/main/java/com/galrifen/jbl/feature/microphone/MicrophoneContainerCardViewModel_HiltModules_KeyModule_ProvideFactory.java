/*
 * Exposes the container card KeyModule's constant true as a Factory<Boolean>: create() hands out
 * the single InstanceHolder instance, and get() boxes the value that provide() takes from
 * KeyModule.provide().
 */
package com.galrifen.jbl.feature.microphone;

import dagger.internal.Factory;

public final class MicrophoneContainerCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MicrophoneContainerCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MicrophoneContainerCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created on first access to InstanceHolder, once per class loader.
     */
    private static final MicrophoneContainerCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MicrophoneContainerCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
