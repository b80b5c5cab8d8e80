/*
 * Supplies the KeyModule value through one shared, stateless factory. create() returns the
 * instance in InstanceHolder, which the JVM builds on first access, and get() autoboxes the true
 * returned by KeyModule.provide().
 */
package com.galrifen.jbl.feature.ota;

import dagger.internal.Factory;

public final class HeadphoneOtaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HeadphoneOtaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HeadphoneOtaViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final HeadphoneOtaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HeadphoneOtaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
