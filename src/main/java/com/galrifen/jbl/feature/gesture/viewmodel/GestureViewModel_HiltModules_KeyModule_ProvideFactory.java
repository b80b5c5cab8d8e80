/*
 * Presents KeyModule.provide() as a Factory<Boolean>. get() boxes true, and create() always
 * returns the shared holder instance.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import dagger.internal.Factory;

public final class GestureViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GestureViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no fields, so all callers share one instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GestureViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built lazily on first access through JVM class initialisation, which makes it thread-safe.
     */
    private static final GestureViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GestureViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
