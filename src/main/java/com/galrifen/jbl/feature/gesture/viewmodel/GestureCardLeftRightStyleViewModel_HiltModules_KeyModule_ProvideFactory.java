/*
 * Wraps KeyModule.provide() in a stateless Factory<Boolean>. get() returns the boxed constant
 * true, and create() hands out one shared instance.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import dagger.internal.Factory;

public final class GestureCardLeftRightStyleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GestureCardLeftRightStyleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // No state is kept, so a single shared instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GestureCardLeftRightStyleViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The nested holder delays creating INSTANCE until create() first touches it, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static final GestureCardLeftRightStyleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GestureCardLeftRightStyleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
