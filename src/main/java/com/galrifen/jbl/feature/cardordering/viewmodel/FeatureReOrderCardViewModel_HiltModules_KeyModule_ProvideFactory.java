/*
 * Exposes the true marker from FeatureReOrderCardViewModel_HiltModules.KeyModule as a Dagger
 * Factory of Boolean. get() boxes the static provide() result, and create() returns one shared
 * instance.
 */
package com.galrifen.jbl.feature.cardordering.viewmodel;

import dagger.internal.Factory;

public final class FeatureReOrderCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FeatureReOrderCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FeatureReOrderCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The instance is created lazily on the first create() call, when InstanceHolder loads. JVM
     * class initialisation ensures it is built exactly once.
     */
    private static final FeatureReOrderCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeatureReOrderCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
