/*
 * Exposes the true value of SafeSoundCardViewModel_HiltModules.KeyModule as a Dagger factory.
 * get() boxes the result of the static provide(), which delegates to KeyModule, and create()
 * always returns one shared instance.
 */
package com.galrifen.jbl.feature.safesound;

import dagger.internal.Factory;

public final class SafeSoundCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SafeSoundCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SafeSoundCardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder-class idiom: the JVM runs this static initializer once, on the first create(), and
   * every later create() call returns that same INSTANCE.
   */
  private static final class InstanceHolder {
    private static final SafeSoundCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SafeSoundCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
