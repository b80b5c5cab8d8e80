/*
 * Wraps the super card KeyModule's constant true in a Factory<Boolean>: create() returns the one
 * InstanceHolder instance, and get() boxes the result of provide(), which calls
 * KeyModule.provide().
 */
package com.galrifen.jbl.feature.microphone;

import dagger.internal.Factory;

public final class MicrophoneSuperCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MicrophoneSuperCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MicrophoneSuperCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Initialized lazily on first use of InstanceHolder.
     */
    private static final MicrophoneSuperCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MicrophoneSuperCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
