/*
 * Adapts KeyModule.provide() to Factory<Boolean>. Because it holds no state, create() always
 * returns the one holder-initialised instance.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import dagger.internal.Factory;

public final class GestureCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GestureCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one instance held by InstanceHolder rather than allocating a new factory.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GestureCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialised on first use, which gives lazy, thread-safe creation without
     * locking.
     */
    private static final GestureCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GestureCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
