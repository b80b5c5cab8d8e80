/*
 * Exposes KeyModule.provide's constant true to Dagger as a Factory of Boolean. create always
 * returns one shared instance held in InstanceHolder, which the JVM initializes on first access.
 * get boxes the value that provide forwards.
 */
package com.galrifen.jbl.feature.voiceprompts.viewmodel;

import dagger.internal.Factory;

public final class VoicePromptsLanguageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VoicePromptsLanguageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VoicePromptsLanguageViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final VoicePromptsLanguageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoicePromptsLanguageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
