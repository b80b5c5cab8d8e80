/*
 * Gives Dagger the KeyModule flag as a Factory<Boolean>. get() boxes provide(), which forwards to
 * KeyModule.provide(), and create() returns one instance shared by every caller instead of a new
 * object.
 */
package com.galrifen.jbl.feature.audiosource.viewmodel;

import dagger.internal.Factory;

public final class AudioSourceCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AudioSourceCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AudioSourceCardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created on the first create() call and only once.
   */
  private static final class InstanceHolder {
    private static final AudioSourceCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioSourceCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
