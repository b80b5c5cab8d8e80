/*
 * Supplies the KeyModule entry for FindMyBudsCardViewModel through one shared factory. create()
 * returns the single instance that InstanceHolder builds on first use. get() boxes provide(),
 * which defers to KeyModule and is always true.
 */
package com.galrifen.jbl.feature.findmybuds.viewmodel;

import dagger.internal.Factory;

public final class FindMyBudsCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FindMyBudsCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FindMyBudsCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final FindMyBudsCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FindMyBudsCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
