/*
 * Exposes KeyModule.provide() from AccountInfoViewModel_HiltModules as a Dagger Factory that
 * returns true. create returns the single instance held in InstanceHolder. The JVM builds that
 * instance on first use of the holder class.
 */
package com.galrifen.jbl.feature.account.viewmodel;

import dagger.internal.Factory;

public final class AccountInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountInfoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AccountInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
