/*
 * Wraps KeyModule's constant true for SmartAudioGamingCardViewModel as a Factory. create() always
 * returns one shared instance, built lazily through a nested holder class.
 */
package com.galrifen.jbl.feature.smartaudiogaming;

import dagger.internal.Factory;

public final class SmartAudioGamingCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SmartAudioGamingCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SmartAudioGamingCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Initialised once, when InstanceHolder is first touched by create(). The JVM class
     * initialisation makes this single construction hold across threads.
     */
    private static final SmartAudioGamingCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SmartAudioGamingCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
