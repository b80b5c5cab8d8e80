/*
 * Supplies KeyModule's constant true as a Factory<Boolean> through one shared instance: create()
 * returns the InstanceHolder singleton, and get() boxes what provide() returns from
 * KeyModule.provide().
 */
package com.galrifen.jbl.feature.microphone;

import dagger.internal.Factory;

public final class MicrophoneCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MicrophoneCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MicrophoneCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built the first time InstanceHolder is touched, which the JVM does once.
     */
    private static final MicrophoneCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MicrophoneCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
