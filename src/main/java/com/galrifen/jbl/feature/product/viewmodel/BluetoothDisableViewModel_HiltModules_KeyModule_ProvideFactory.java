/*
 * Supplies the boolean that BluetoothDisableViewModel_HiltModules.KeyModule contributes. Both
 * get() and the static provide() return that method's result, which is always true, and create()
 * hands out one shared instance.
 */
package com.galrifen.jbl.feature.product.viewmodel;

import dagger.internal.Factory;

public final class BluetoothDisableViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BluetoothDisableViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BluetoothDisableViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder class once, on its first access from create(), so INSTANCE is
   * built lazily and every later create() returns that same object.
   */
  private static final class InstanceHolder {
    private static final BluetoothDisableViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BluetoothDisableViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
