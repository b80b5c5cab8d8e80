/*
 * Supplies the KeyModule entry for EqualizerCardViewModel through one shared factory. create()
 * returns a single instance held in InstanceHolder and built on first use. get() boxes the result
 * of provide(), which defers to KeyModule and is always true.
 */
package com.galrifen.jbl.feature.equalizer.viewmodel;

import dagger.internal.Factory;

public final class EqualizerCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EqualizerCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EqualizerCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final EqualizerCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EqualizerCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
