/*
 * Serves the true value from ConnectionGuideViewModel_HiltModules.KeyModule as a Dagger factory.
 * The static provide() delegates to that method, get() returns the same value boxed, and create()
 * returns a single shared instance.
 */
package com.galrifen.jbl.feature.search.viewmodel;

import dagger.internal.Factory;

public final class ConnectionGuideViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConnectionGuideViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConnectionGuideViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested class once, when create() first touches it, so INSTANCE is
   * created lazily and then reused by every create() call.
   */
  private static final class InstanceHolder {
    private static final ConnectionGuideViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConnectionGuideViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
