/*
 * Supplies the KeyModule entry for FindMyBudsViewModel through one shared factory. create()
 * returns the single instance that InstanceHolder builds on first use. get() boxes provide(),
 * which defers to KeyModule and is always true.
 */
package com.galrifen.jbl.feature.findmybuds.viewmodel;

import dagger.internal.Factory;

public final class FindMyBudsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FindMyBudsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FindMyBudsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final FindMyBudsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FindMyBudsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
