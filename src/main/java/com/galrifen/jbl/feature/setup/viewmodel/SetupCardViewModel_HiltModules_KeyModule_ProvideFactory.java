/*
 * Wraps the constant true from KeyModule for SetupCardViewModel as a Factory. create() always
 * hands back one shared instance kept in a nested holder class.
 */
package com.galrifen.jbl.feature.setup.viewmodel;

import dagger.internal.Factory;

public final class SetupCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SetupCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SetupCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder is initialised on the first create() call, and the JVM runs that initialisation
     * once, so every caller shares this object.
     */
    private static final SetupCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SetupCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
