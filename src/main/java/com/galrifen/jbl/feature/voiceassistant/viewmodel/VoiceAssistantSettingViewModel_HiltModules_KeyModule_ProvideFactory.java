/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean through one shared factory instance.
 */
package com.galrifen.jbl.feature.voiceassistant.viewmodel;

import dagger.internal.Factory;

public final class VoiceAssistantSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VoiceAssistantSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initializes InstanceHolder once, on the first call here, so every call returns that
    // same factory object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VoiceAssistantSettingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final VoiceAssistantSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoiceAssistantSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
