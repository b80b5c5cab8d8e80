/*
 * Exposes UpdateCardViewModel_HiltModules.KeyModule.provide() as a Factory of Boolean through one
 * shared instance, which is possible because the factory has no fields.
 */
package com.galrifen.jbl.feature.update;

import dagger.internal.Factory;

public final class UpdateCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UpdateCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UpdateCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created lazily when create() first touches the holder class. JVM class initialization
     * ensures only one instance ever exists.
     */
    private static final UpdateCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UpdateCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
