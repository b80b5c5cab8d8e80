/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean through one shared factory instance.
 */
package com.galrifen.jbl.feature.voiceprompts.viewmodel;

import dagger.internal.Factory;

public final class VoicePromptCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VoicePromptCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initializes InstanceHolder once, on the first call here, so every call returns the
    // same factory.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VoicePromptCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final VoicePromptCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoicePromptCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
