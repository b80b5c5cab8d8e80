/*
 * Exposes the KeyModule flag to Dagger as a Factory<Boolean>. get() boxes the result of provide(),
 * which delegates to KeyModule.provide(), and create() hands out one shared instance instead of
 * allocating a new one.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import dagger.internal.Factory;

public final class EarCanalTestSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EarCanalTestSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EarCanalTestSettingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM initializes INSTANCE once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final EarCanalTestSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EarCanalTestSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
