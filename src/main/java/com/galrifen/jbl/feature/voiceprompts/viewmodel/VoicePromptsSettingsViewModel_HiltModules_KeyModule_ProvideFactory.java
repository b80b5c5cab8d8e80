/*
 * Exposes KeyModule.provide's constant true to Dagger as a Factory of Boolean. create always
 * returns one shared instance held in InstanceHolder, which the JVM initializes on first access.
 * get boxes the value forwarded by provide.
 */
package com.galrifen.jbl.feature.voiceprompts.viewmodel;

import dagger.internal.Factory;

public final class VoicePromptsSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VoicePromptsSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VoicePromptsSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final VoicePromptsSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoicePromptsSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
